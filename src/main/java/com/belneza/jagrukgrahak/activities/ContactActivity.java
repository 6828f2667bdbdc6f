/*
 * Shows static contact details in the shared activity_anout layout. onCreate sets the status bar
 * colour and the toolbar, puts the contact_us string in tvTitle, then loads an HTML block of phone
 * numbers and mail and web links into the WebView. Leaving by the toolbar home button or the back
 * key runs onBackPressed with the slide-right transition.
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

public final class ContactActivity extends AppCompatActivity {
    /**
     * Per-activity cache from view id to view, created on the first lookup.
     */
    private HashMap viewCache;

    private final void applyStatusBarColor() {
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
        // The toolbar's own title is turned off; the visible heading is the tvTitle text set in
        // onCreate.
        actionBar.setDisplayShowTitleEnabled(false);
    }

    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }
        View view = (View) this.viewCache.get(Integer.valueOf(id));
        // A stored null can't be told apart from a missing entry, so ids absent from the layout
        // are searched for again each time.
        if (view == null) {
            view = findViewById(id);
            this.viewCache.put(Integer.valueOf(id), view);
        }
        return view;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super so it overrides the exit animation of the activity that is now
        // finishing.
        overridePendingTransition(R.anim.slide_right_in_fast, R.anim.slide_right_out_fast);
    }

    /**
     * setContentView has to come before any findCachedView call: a lookup before inflation finds
     * no view, and the result is then cast and dereferenced. The contact HTML goes in through
     * plain loadData with a UTF-8 charset.
     */
    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_anout);
        applyStatusBarColor();
        setupToolbar();
        ((TextView) findCachedView(ResIds.tvTitle)).setText(getString(R.string.contact_us));
        ((WebView) findCachedView(ResIds.webView)).loadData("<p>Director (Legal Metrology)<br />Example Agency</p>\n<p>Example Ministry</p>\n<p>&nbsp;<br />Phone: &nbsp; (000) 00000000</p>\n<p>E-mail: &nbsp; <a href=\"mailto:contact@agency.example\">contact@agency.example</a></p>\n<p>&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp; <a href=\"mailto:office@agency.example\">office@agency.example</a></p>\n<p>Website: <a href=\"http://www.agency.example/\" data-saferedirecturl=\"https://www.google.com/url?hl=en&amp;q=http://www.agency.example&amp;source=gmail&amp;ust=1482312481043000&amp;usg=AFQjCNFbiFrLNjZAKo4ekmC95PXANTtUsw\">www.agency.example</a><br />National consumer helpline number: 1800-00-0000</p>", "text/html; charset=utf-8", "UTF-8");
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Home is routed to onBackPressed, and the superclass result is returned either way.
        if (menuItem.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(menuItem);
    }
}
