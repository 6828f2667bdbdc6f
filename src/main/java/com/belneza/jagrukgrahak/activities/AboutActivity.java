/*
 * Shows a fixed About page. onCreate inflates the activity_anout layout, colours the status bar,
 * installs the toolbar with a back arrow, then writes inline HTML into the layout's WebView. The
 * toolbar's home button and the system back key both end in onBackPressed, so leaving always uses
 * the same slide-right transition. Views are fetched through findCachedView, which has to run
 * after setContentView so the lookups can find the inflated views.
 */
package com.belneza.jagrukgrahak.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belneza.smartconsumer.R;

import java.util.HashMap;

import app.res.ResIds;

public final class AboutActivity extends AppCompatActivity {
    /**
     * Maps view ids, as boxed Integers, to views; it is created lazily on the first findCachedView
     * call.
     */
    private HashMap viewCache;

    private final void applyStatusBarColor() {
        // Runs only on releases newer than KitKat; on older ones the status bar keeps the theme
        // colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_color));
        }
    }

    private final void setupToolbar() {
        // Needs the toolbar from the inflated layout, so this has to run after setContentView;
        // once it is set, getSupportActionBar returns the action bar configured below.
        setSupportActionBar((Toolbar) findCachedView(ResIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light);
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A cached null reads as a miss, so an id missing from the layout is looked up again on
        // every call instead of being remembered.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after the superclass has begun finishing the activity, so the slide-right pair
        // replaces the default exit animation.
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anout);
        applyStatusBarColor();
        setupToolbar();
        // The page is static HTML that writes characters such as apostrophes and ampersands as
        // entities (&rsquo;, &amp;), and it is passed with a UTF-8 charset.
        WebView webView = (WebView) findCachedView(ResIds.webView);
        webView.loadData("<font size=.3><p>Example Agency, via this app enables consumers to connect digitally with brands to speed redressal of complaints.</p>\n<p>In addition to providing consumer care details for lodging grievances and complaints, the app also provides product labelling information, per the Legal Metrology (Packaged Commodities) Rules 2011. <strong>&nbsp;</strong></p>\n<p>By simply scanning the product barcode or by entering a product&rsquo;s barcode number (GTIN), consumers get access to the following product information:<strong>&nbsp;</strong></p>\n<ul>\n<li>Product/Commodity Name</li>\n<li>Name &amp; Address of Manufacturer/Packer/Importer</li>\n<li>Month &amp; Year of Manufacture/Pack/Import</li>\n<li>MRP</li>\n<li>Net Content</li>\n</ul>\n<p>Smart Consumer mobile app has been developed in association with Example Standards Council, a standards body set up by Ministry of Commerce &amp; Industry, Govt. of India, and BIS, ASSOCHAM, APEDA, FIEO, IIP, IMC, Spices Board, FICCI &amp; CII.</p>\n<p>GS1 develops and manages the standards for GS1 barcodes globally.</p></font>", "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home is routed through onBackPressed for its transition, but the superclass result is
        // still returned instead of true.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
