/*
 * Robolectric tests for the registration screen, run against a local CatalogServer that is started
 * before each test and stopped after it. The server's url reaches the screen through the
 * catalog.url system property, which is set before the activity is built. submit fills the three
 * fields and clicks the button, reply waits for either the next screen or a toast, and error reads
 * a field's error text. Together they cover a successful registration, the order of the field
 * checks, a name the catalog refuses, and the offline case.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.EditText;

import com.belneza.smartconsumer.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {
    private CatalogServer server;
    private RegisterActivity screen;

    @Before
    public void start() throws Exception {
        server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        // Location permission is granted before setup, so the screen is created with the
        // permission already held and no request is pending.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        screen = Robolectric.buildActivity(RegisterActivity.class).setup().get();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void submit(String name, String email, String phone) {
        ((EditText) screen.findViewById(R.id.edName)).setText(name);
        ((EditText) screen.findViewById(R.id.edEmail)).setText(email);
        ((EditText) screen.findViewById(R.id.edPhone)).setText(phone);
        screen.findViewById(R.id.btnSubmit).performClick();
    }

    /** Lets the catalog's reply arrive (up to 2 s): the screen started next, or null. */
    private Intent reply() throws InterruptedException {
        Intent next = null;
        // The loop ends at the first of three events: a started activity, any toast, or 100
        // passes. Each pass sleeps 20 ms of real time, letting the catalog's reply come back, and
        // advances the looper clock 100 ms so delayed tasks come due.
        for (int i = 0; i < 100 && next == null && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            next = shadowOf(screen).getNextStartedActivity();
        }
        return next;
    }

    private CharSequence error(int id) {
        return ((EditText) screen.findViewById(id)).getError();
    }

    @Test
    public void registersAgainstTheCatalogAndOpensMain() throws Exception {
        submit("Asha", "asha@example.com", "9876543210");
        Intent next = reply();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Thank you for registering, Asha.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void fieldsAreCheckedInOrder() throws Exception {
        // Each submit repairs only the field that failed last time, so the next field's error
        // shows. That proves name is checked before email, and email before phone. A five-digit
        // phone is rejected.
        submit("", "bad", "1");
        assertEquals("Please enter name", error(R.id.edName));
        submit("Asha", "bad", "1");
        assertEquals("Please enter correct email", error(R.id.edEmail));
        submit("Asha", "asha@example.com", "98765");
        assertEquals("Please enter correct phone number", error(R.id.edPhone));
        // None of the three submits raised a toast, so none of them got as far as a result from
        // the catalog.
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void aBlankNameRefusedByTheCatalogGivesSomethingWentWrong() throws Exception {
        // A name of only spaces passes the screen's own name check, because no name error stops
        // the flow. The catalog then refuses it, and the error toast ends the wait in reply with
        // no next screen.
        submit("   ", "asha@example.com", "9876543210");
        assertNull(reply());
        assertEquals("Something went wrong", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void offlineOnlyAsksForAConnection() throws Exception {
        // With no active network info the screen sees the device as offline. Empty fields then
        // yield only the connection toast and no name error, so connectivity is checked before any
        // field.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        submit("", "", "");
        assertEquals("Please check your internet connection", ShadowToast.getTextOfLatestToast());
        assertNull(error(R.id.edName));
    }
}
