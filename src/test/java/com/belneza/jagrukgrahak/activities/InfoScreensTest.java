package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** About, Contact and Attribution: a toolbar with the back arrow, their title and their HTML. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    private static void check(Class<? extends AppCompatActivity> type, String title, String html) {
        AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        assertTrue(shadowOf((WebView) screen.findViewById(R.id.webView)).getLastLoadData().data.contains(html));
        int options = screen.getSupportActionBar().getDisplayOptions();
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, options & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void eachScreenShowsItsTitleAndTextAndGoesBack() {
        check(AboutActivity.class, "About", "scanning the product barcode");
        check(ContactActivity.class, "Contact Us", "National consumer helpline number");
        check(AttributionActivity.class, "Attribution", "are not responsible for completeness");
    }
}
