/*
 * Tests for the splash screen's launch work. On a version change it clears preferences and cache
 * but keeps the install flag. It schedules a fifteen-day reminder alarm, warns on a rooted build,
 * and checks a store listing served by a local CatalogServer whose url is passed through the
 * store.url system property. The update check finishes outside the test thread, so next and
 * updateDialog poll the main looper until the expected screen or dialog appears, or give up.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.belneza.jagrukgrahak.receivers.NotificationReceiver;
import com.belneza.jagrukgrahak.utils.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.time.Duration;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    private final Context app = RuntimeEnvironment.getApplication();
    private CatalogServer store;

    /** The store listing on this machine lists the app at 1.0, its own version. */
    @Before
    public void startStore() throws Exception {
        store = CatalogServer.start(0);
        System.setProperty("store.url", store.url());
    }

    @After
    public void stopStore() {
        store.stop();
    }

    /** Lets the main looper and the update check run (up to 4 s): the screen started next, or null. */
    private static Intent next(SplashActivity splash) throws InterruptedException {
        Intent next = null;
        // Each pass also advances the looper clock by 100 ms, so tasks the splash posts with a
        // delay come due while the loop is still polling.
        for (int i = 0; i < 200 && next == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(splash).getNextStartedActivity();
        }
        return next;
    }

    @Test
    public void splashRunsOnToMainActivity() throws Exception {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void versionChangeClearsPreferencesAndCacheButKeepsInstallFlag() throws Exception {
        // A stored last_version of 0 differs from the running app's version, which forces the
        // version-change path. commit writes synchronously, so the value is in place before the
        // activity reads it.
        app.getSharedPreferences("app_name_smart", Context.MODE_PRIVATE).edit().putInt("last_version", 0).commit();
        AppPreferences preferences = AppPreferences.HOLDER.getOrCreate(app);
        preferences.putString("ISAPPINSTALLED", "yes");
        preferences.putString("ISRated", "yes");
        // This file stands in for cached data, and the version change must delete it.
        File cached = new File(app.getCacheDir(), "product.jpg");
        assertTrue(cached.createNewFile());
        Robolectric.buildActivity(SplashActivity.class).setup();
        // ISAPPINSTALLED survives the clear while ISRated is removed. The default null shows the
        // key is gone, not merely emptied.
        assertEquals("yes", preferences.getString("ISAPPINSTALLED", null));
        assertEquals(null, preferences.getString("ISRated", null));
        assertFalse(cached.exists());
    }

    @Test
    public void sameVersionKeepsPreferencesButDropsGcpDataSap() {
        // Here last_version is 1, which the splash treats as the current version, so ISRated is
        // kept. GCPDATASAP is still dropped, even though the version is unchanged.
        app.getSharedPreferences("app_name_smart", Context.MODE_PRIVATE).edit().putInt("last_version", 1).commit();
        AppPreferences preferences = AppPreferences.HOLDER.getOrCreate(app);
        preferences.putString("ISRated", "yes");
        preferences.putString("GCPDATASAP", "data");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertEquals("yes", preferences.getString("ISRated", null));
        assertEquals(null, preferences.getString("GCPDATASAP", null));
    }

    @Test
    public void schedulesTheReminderFifteenDaysAhead() {
        // now is taken before setup, so trigger time minus now is the scheduling delay. That is 15
        // × 86,400,000 ms = 1,296,000,000 ms, and the assertion allows 60,000 ms of slack.
        long now = System.currentTimeMillis();
        Robolectric.buildActivity(SplashActivity.class).setup();
        ShadowAlarmManager.ScheduledAlarm alarm =
                shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertEquals(15 * 86400000L, alarm.getTriggerAtMs() - now, 60000);
        // The alarm's PendingIntent holds the broadcast that the reminder will send: it targets
        // NotificationReceiver and carries the title extra.
        Intent reminder = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(NotificationReceiver.class.getName(), reminder.getComponent().getClassName());
        assertEquals("Scan your product now", reminder.getStringExtra("title"));
    }

    @Test
    public void rootedDeviceAsksFirstAndCancelClosesTheApp() {
        // Build tags of test-keys make the splash treat the device as rooted, so it shows its
        // warning before anything else.
        ShadowBuild.setTags("test-keys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Your device is rooted. Do you still want to continue?", shadowOf(warning).getMessage());
        warning.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs whatever the negative button posted, and only then is the activity
        // finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(splash.isFinishing());
    }

    @Test
    public void allowOnARootedDeviceGoesOnToMain() throws Exception {
        ShadowBuild.setTags("test-keys");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    /** Lets the update check run (up to 4 s): the update dialog, if one is shown. */
    private static androidx.appcompat.app.AlertDialog updateDialog() throws InterruptedException {
        // The root warning is a platform AlertDialog, so the instanceof test waits specifically
        // for the androidx dialog used for updates. idle only runs tasks that are already due; it
        // never advances the clock.
        for (int i = 0; i < 200 && !(ShadowDialog.getLatestDialog() instanceof androidx.appcompat.app.AlertDialog); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return (androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void newerStoreVersionOffersTheUpdate() throws Exception {
        // A listing of 2.0 is newer than the installed 1.0, so the update dialog appears. Its
        // positive button opens the store's market details page for this package.
        store.listVersion(app.getPackageName(), "2.0");
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        androidx.appcompat.app.AlertDialog update = updateDialog();
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("market://details?id=" + app.getPackageName(),
                shadowOf(splash).getNextStartedActivity().getDataString());
    }

    @Test
    public void threePartStoreVersionIsComparedPartByPart() throws Exception {
        // Against the installed 1.0, a listing of 1.0.5 must count as newer. The first two parts
        // tie, so the third part decides, and the dialog shows.
        store.listVersion(app.getPackageName(), "1.0.5");
        Robolectric.buildActivity(SplashActivity.class).setup();
        assertTrue(updateDialog().isShowing());
    }
}
