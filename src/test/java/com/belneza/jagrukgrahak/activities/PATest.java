package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.belneza.jagrukgrahak.utils.AppPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class PATest {

    private static ViewGroup form(PA pa) {
        return (ViewGroup) ((ViewGroup) pa.findViewById(android.R.id.content)).getChildAt(0);
    }

    @Test
    public void postsGtinAndMobileToOffersAndShowsReply() throws Exception {
        CatalogServer server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        try {
            PA pa = Robolectric.buildActivity(PA.class).setup().get();
            AppPreferences.HOLDER.getOrCreate(pa).putString("product_complete_details", "{\"gtin\":\"8901000000019\"}");
            ((EditText) form(pa).getChildAt(0)).setText("9876543210");
            form(pa).getChildAt(1).performClick();
            TextView reply = (TextView) form(pa).getChildAt(2);
            for (int i = 0; i < 100 && reply.getText().length() == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            assertEquals("Offer request received for 9876543210.", reply.getText().toString());
        } finally {
            server.stop();
        }
    }
}
