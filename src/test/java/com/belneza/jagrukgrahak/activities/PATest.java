/*
 * Sends an offer request from PA to a CatalogServer. The product details preference supplies the
 * GTIN and the phone field supplies the number. After submit the main looper is pumped until reply
 * text shows in tvMessage. The server is stopped in finally so a failed assertion does not leave
 * it running.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class PATest {

    @Test
    public void postsGtinAndMobileToOffersAndShowsReply() throws Exception {
        CatalogServer server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        try {
            PA pa = Robolectric.buildActivity(PA.class).setup().get();
            // Written after setup, so only work done at submit time can see this GTIN.
            AppPreferences.HOLDER.getOrCreate(pa).putString("product_complete_details", "{\"gtin\":\"8901000000019\"}");
            ((EditText) pa.findViewById(R.id.etPhone)).setText("9876543210");
            pa.findViewById(R.id.btSubmit).performClick();
            TextView reply = pa.findViewById(R.id.tvMessage);
            // Stops as soon as any reply text appears, after at most 100 rounds.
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
