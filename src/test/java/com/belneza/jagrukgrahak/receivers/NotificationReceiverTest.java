/*
 * Sends a broadcast addressed to NotificationReceiver with title and body extras, then idles the
 * main looper so it is delivered. The test checks the posted notification's title, its body as big
 * text, its channel taken from the defult_id string, and a content intent that opens
 * SplashActivity.
 */
package com.belneza.jagrukgrahak.receivers;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.belneza.jagrukgrahak.activities.SplashActivity;
import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class NotificationReceiverTest {

    @Test
    public void broadcastPostsTheReminderOpeningSplash() {
        Context app = RuntimeEnvironment.getApplication();
        app.sendBroadcast(new Intent(app, NotificationReceiver.class)
                .putExtra("title", "Scan your product now").putExtra("body", "Open the app to scan."));
        // Under Robolectric, sendBroadcast is delivered on the main looper, so nothing is posted
        // until it idles.
        shadowOf(Looper.getMainLooper()).idle();
        Notification posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE))
                .getAllNotifications().get(0);
        assertEquals("Scan your product now", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Open the app to scan.", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals(app.getString(R.string.defult_id), posted.getChannelId());
        assertEquals(SplashActivity.class.getName(),
                shadowOf(posted.contentIntent).getSavedIntent().getComponent().getClassName());
    }
}
