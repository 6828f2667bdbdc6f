/*
 * Builds each information screen and checks its title text, that the action bar shows the up arrow
 * without its own title, that the home item finishes the screen, and that its WebView got HTML
 * containing a known phrase.
 */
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
import org.robolectric.shadows.ShadowWebView;

/** About, Contact and Attribution: a toolbar with the back arrow, their title and their HTML. */
@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    /** Checks the title, the toolbar and going back; gives the screen's WebView. */
    private static ShadowWebView check(Class<? extends AppCompatActivity> type, String title) {
        AppCompatActivity screen = Robolectric.buildActivity(type).setup().get();
        assertEquals(title, ((TextView) screen.findViewById(R.id.tvTitle)).getText().toString());
        int options = screen.getSupportActionBar().getDisplayOptions();
        // Masking both flags and expecting only DISPLAY_HOME_AS_UP means the arrow is on and the
        // action bar's own title is off, leaving tvTitle as the visible title.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, options & (ActionBar.DISPLAY_HOME_AS_UP | ActionBar.DISPLAY_SHOW_TITLE));
        // Clicking android.R.id.home acts as a press on the up arrow.
        shadowOf(screen).clickMenuItem(android.R.id.home);
        assertTrue(screen.isFinishing());
        return shadowOf((WebView) screen.findViewById(R.id.webView));
    }

    @Test
    public void eachScreenShowsItsTitleAndTextAndGoesBack() {
        // About and Contact are read through getLastLoadData, so they load with plain loadData,
        // while Attribution is read from the base-URL load.
        assertTrue(check(AboutActivity.class, "About").getLastLoadData().data.contains("scanning the product barcode"));
        assertTrue(check(ContactActivity.class, "Contact Us").getLastLoadData().data.contains("National consumer helpline number"));
        // The notice's colours hold '#', which only a load with a base URL keeps from cutting it.
        assertTrue(check(AttributionActivity.class, "Attribution").getLastLoadDataWithBaseURL().data
                .contains("are not responsible for completeness"));
    }
}
