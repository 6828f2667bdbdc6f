/*
 * Runs the app as a chain of real screens inside one test. A CatalogServer on a free local port
 * serves both the catalog and store URLs, and SplashActivity is built first. A loop of at most six
 * steps waits for each started activity, builds it with that intent and prints it. Along the way
 * the GTIN is typed once into MainActivity, and a dialog showing over SplashActivity has its
 * positive button pressed. The loop stops when nothing starts within a wait or the started intent
 * names no component.
 */
package app.host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

import app.catalog.CatalogServer;

/**
 * Starts the app under Robolectric as its host (README): the catalog and store stand-in on this
 * machine, then SplashActivity and every screen it opens, each printed with its visible texts. With
 * -Dgtin=... that GTIN is typed into MainActivity and submitted. With -Dstore.version=... the store
 * lists that version of the app, and a newer one brings the update dialog, whose Update is pressed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppHost {

    @Test
    public void start() throws Exception {
        // Port 0 takes any free port, and url() gives the bound address; both properties are set
        // before the first activity is built.
        CatalogServer server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        System.setProperty("store.url", server.url());
        if (System.getProperty("store.version") != null) {
            server.listVersion(RuntimeEnvironment.getApplication().getPackageName(), System.getProperty("store.version"));
        }
        String gtin = System.getProperty("gtin", "");
        // A device has an ANDROID_ID; Robolectric's settings start without one.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "host0001");
        // The class is looked up by name, so a missing class shows up as ClassNotFoundException
        // when this runs rather than when it compiles.
        Activity screen = Robolectric.buildActivity(Class.forName(
                "com.belneza.jagrukgrahak.activities.SplashActivity").asSubclass(Activity.class)).setup().get();
        print(screen);
        for (int step = 0; step < 6; step++) {
            Intent next = run(screen);
            // Typing happens only when MainActivity started nothing by itself; clearing gtin
            // afterwards keeps a later return to MainActivity from searching again.
            if (next == null && screen.getClass().getSimpleName().equals("MainActivity") && !gtin.isEmpty()) {
                ((EditText) screen.findViewById(R.id.etGtin)).setText(gtin);
                screen.findViewById(R.id.btnSearch).performClick();
                gtin = "";
                next = run(screen);
            }
            Dialog dialog = ShadowDialog.getLatestDialog();
            // The latest dialog may belong to an earlier screen, so it is used only while it is
            // showing over SplashActivity; the cast below requires an appcompat AlertDialog.
            if (next == null && screen.getClass().getSimpleName().equals("SplashActivity") && dialog != null && dialog.isShowing()) {
                print("dialog", dialog.getWindow().getDecorView());
                ((androidx.appcompat.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                next = run(screen);
            }
            if (next != null && next.getComponent() == null) {
                System.out.println("== opens " + next.getAction() + " " + next.getDataString());
            }
            // An intent with no component, printed just above by its action and data, cannot be
            // built into an activity here, so the run ends.
            if (next == null || next.getComponent() == null) {
                break;
            }
            screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                    .asSubclass(Activity.class), next).setup().get();
            // Lets the new screen's loading work settle before its texts are printed.
            run(screen);
            print(screen);
        }
        server.stop();
    }

    /** Lets the main looper and background work run for up to 5 s, until a screen is started. */
    private static Intent run(Activity activity) throws InterruptedException {
        // Each of the 50 rounds sleeps 50 ms of real time for background threads and advances the
        // paused looper by 100 ms. A run therefore waits at most 2.5 s of real time and 5 s of
        // looper time.
        for (int i = 0; i < 50; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                return next;
            }
        }
        return null;
    }

    private static void print(Activity activity) {
        print(activity.getClass().getName(), activity.getWindow().getDecorView());
    }

    private static void print(String name, View root) {
        StringBuilder texts = new StringBuilder();
        collect(root, texts);
        System.out.println("== " + name + "\n" + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        // isShown is false when this view or any ancestor is hidden, so a hidden branch is skipped
        // whole.
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("   ").append(((TextView) view).getText()).append('\n');
        }
        // Only bitmap images are reported, by their size; other drawables print nothing.
        if (view instanceof ImageView && ((ImageView) view).getDrawable() instanceof BitmapDrawable) {
            Bitmap image = ((BitmapDrawable) ((ImageView) view).getDrawable()).getBitmap();
            texts.append("   [image ").append(image.getWidth()).append(" x ").append(image.getHeight()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
