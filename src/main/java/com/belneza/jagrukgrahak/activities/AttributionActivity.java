/*
 * Shows the attribution notice for product data on the same activity_anout layout that the About
 * screen uses, with the title text view set from a string resource. onCreate keeps a fixed order:
 * setContentView first, then the status bar, the toolbar and the view lookups, because
 * findCachedView only finds views after inflation. The toolbar home button and the back key both
 * go through onBackPressed and its slide-right transition.
 */
package com.belneza.jagrukgrahak.activities;

import android.os.Build;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.belneza.smartconsumer.R;

import java.util.HashMap;

import app.res.ResIds;

/**
 * Shows the attribution notice for the product data.
 */
public final class AttributionActivity extends AppCompatActivity {
    /**
     * Lazily created map from boxed view id to view, filled by findCachedView.
     */
    private HashMap viewCache;

    private final void applyStatusBarColor() {
        // The status bar tint is applied only above KitKat; older releases keep the theme's
        // colour.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.dark_theme_color));
        }
    }

    private final void setupToolbar() {
        setSupportActionBar((Toolbar) findCachedView(ResIds.toolbar));
        ActionBar actionBar = getSupportActionBar();
        actionBar.setHomeAsUpIndicator(R.drawable.ic_back_light);
        actionBar.setDisplayHomeAsUpEnabled(true);
        // The action bar hides its own title because onCreate puts the heading into the layout's
        // tvTitle view instead.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A stored null still reads as a miss, so an absent id is searched for again on each call.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super has started finishing the activity, so this pair replaces the default
        // exit animation.
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anout);
        applyStatusBarColor();
        setupToolbar();
        TextView textView = (TextView) findCachedView(ResIds.tvTitle);
        textView.setText(getString(R.string.attributers));
        // The notice is inline HTML, and entities such as &lsquo; keep the text itself ASCII. It is
        // loaded with a base URL, where the '#' of its colours does not start a fragment.
        WebView webView = (WebView) findCachedView(ResIds.webView);
        // With a null base URL the WebView falls back to about:blank, and the history URL is null
        // as well. The charset in the MIME type agrees with the UTF-8 encoding argument.
        webView.loadDataWithBaseURL(null, "<font size=.3><ul>\n<li>\n<p><span style=\"color: #000000;\"><span style=\"font-family: Verdana, serif;\">Product information and product images displayed in the &lsquo;</span><span style=\"font-family: Verdana, serif;\"><em>Smart Consumer</em></span><span style=\"font-family: Verdana, serif;\">&rsquo; mobile app has been provided by the product&rsquo;s manufacturer/supplier through Example Standards Council&rsquo;s DataKart, and only they (manufacturer/supplier) are responsible for the information&rsquo;s completeness and accuracy. </span></span></p>\n</li>\n<li>\n<p><span style=\"color: #000000;\"><span style=\"font-family: Verdana, serif;\">Example Agency and Example Standards Council are not responsible for completeness and accuracy of product data and images displayed through this app.</span></span></p>\n</li>\n</ul></font>", "text/html; charset=utf-8", "UTF-8", null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home returns through onBackPressed for its transition, but the superclass result is
        // still returned rather than true.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
