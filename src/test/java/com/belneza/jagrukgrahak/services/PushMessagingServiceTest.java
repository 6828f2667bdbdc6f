/*
 * Tests PushMessagingService.onMessageReceived with data-only messages. receive starts from
 * default title and body values, adds the given pairs, calls the service, and waits up to 2 s for
 * a notification to be posted. The tests then check where the content intent leads: PD for a valid
 * gtin, ACTION_VIEW for a url, and SplashActivity otherwise. A message with an image must still
 * post a big-picture notification when the image cannot be fetched.
 */
package com.belneza.jagrukgrahak.services;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import com.belneza.jagrukgrahak.activities.PD;
import com.belneza.jagrukgrahak.activities.SplashActivity;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.net.ServerSocket;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PushMessagingServiceTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private final ShadowNotificationManager notifications =
            shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));

    /** Hands a message with these data pairs to the service; gives the notification it posts. */
    private Notification receive(String... pairs) throws InterruptedException {
        Bundle data = new Bundle();
        data.putString("title", "Offer");
        data.putString("body", "New products to scan");
        // pairs alternate key and value, so it needs an even length. A pair may override the
        // default title or body.
        for (int i = 0; i < pairs.length; i += 2) {
            data.putString(pairs[i], pairs[i + 1]);
        }
        Robolectric.buildService(PushMessagingService.class).create().get().onMessageReceived(new RemoteMessage(data));
        // Polling stops at the first posted notification, and get(0) returns it.
        for (int i = 0; i < 100 && notifications.size() == 0; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return notifications.getAllNotifications().get(0);
    }

    private static Intent opens(Notification notification) {
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void gtinMessageOpensTheProductAndStoresItsCode() throws Exception {
        Intent opens = opens(receive("gtin", "8901000000019"));
        assertEquals(PD.class.getName(), opens.getComponent().getClassName());
        assertEquals("8901000000019", opens.getStringExtra("gtin"));
        // Besides opening PD, the gtin is stored under gmit_code in the app preferences.
        assertEquals("8901000000019", AppPreferences.HOLDER.getOrCreate(app).getString("gmit_code", null));
    }

    @Test
    public void urlMessageOpensTheUrl() throws Exception {
        Intent opens = opens(receive("url", "https://app.example/offer"));
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("https://app.example/offer", opens.getDataString());
    }

    @Test
    public void shortGtinWithoutUrlOpensSplash() throws Exception {
        // A two-digit gtin is not used for a product and no url is given, so the notification
        // falls back to SplashActivity while keeping the default title.
        Notification posted = receive("gtin", "89");
        assertEquals("Offer", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals(SplashActivity.class.getName(), opens(posted).getComponent().getClassName());
    }

    @Test
    public void imageMessageStillPostsWhenTheImageCantBeHad() throws Exception {
        int closedPort;
        // Binding to port 0 gets a free local port, and closing the socket leaves nothing
        // listening there. The image fetch is therefore refused at once instead of timing out.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        Notification posted = receive("image", "http://127.0.0.1:" + closedPort + "/offer.png");
        assertEquals(Notification.BigPictureStyle.class.getName(), posted.extras.getString(Notification.EXTRA_TEMPLATE));
        assertEquals(SplashActivity.class.getName(), opens(posted).getComponent().getClassName());
    }
}
