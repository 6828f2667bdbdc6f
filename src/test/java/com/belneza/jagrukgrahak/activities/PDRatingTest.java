/*
 * Tests PD's feedback dialog after PD has loaded one GTIN from a CatalogServer. A rating above
 * three is sent straight away and answered with a reference-number dialog. A rating of three opens
 * FeedbackActivity with the GTIN and the rating. A fixed ANDROID_ID is set before PD starts, and
 * setUp pumps the looper 30 times so the product load can finish before any test rates.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belneza.smartconsumer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class PDRatingTest {
    private CatalogServer server;
    private PD product;

    @Before
    public void start() throws Exception {
        server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        // A fixed ANDROID_ID keeps the device id the same on every run.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "device01");
        product = Robolectric.buildActivity(PD.class, new Intent().putExtra("gtin", "8901000000019")).setup().get();
        // Thirty rounds of a 30 ms sleep plus 100 ms of looper time give the product request time
        // to finish.
        idle(30);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void ratingAboveThreeIsSubmittedWithoutTheForm() throws Exception {
        rate(4f);
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Polls until an AlertDialog has become the latest dialog, for at most 100 rounds.
        for (int i = 0; i < 100 && !(dialog instanceof AlertDialog); i++) {
            idle(1);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("Your feedback reference number is: 1",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // A high rating goes only to the server; no activity is started.
        assertNull(shadowOf(product).getNextStartedActivity());
    }

    @Test
    public void ratingOfThreeOpensTheComplaintForm() throws Exception {
        rate(3f);
        Intent form = shadowOf(product).getNextStartedActivity();
        assertEquals(FeedbackActivity.class.getName(), form.getComponent().getClassName());
        // The GTIN travels as gmit_code, the same extra FeedbackActivityTest opens the form with,
        // and the rating as a float.
        assertEquals("8901000000019", form.getStringExtra("gmit_code"));
        // A delta of 0 works because 3 is held exactly as a float.
        assertEquals(3f, form.getFloatExtra("rating", 0f), 0f);
    }

    private void rate(float stars) {
        // tvFeedback opens the rating dialog; the stars are set on its RatingBar and its own
        // submit button is pressed.
        product.findViewById(R.id.tvFeedback).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((RatingBar) dialog.findViewById(R.id.ratingBar)).setRating(stars);
        dialog.findViewById(R.id.btSubmit).performClick();
    }

    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
