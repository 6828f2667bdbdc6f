/*
 * Runs FeedbackActivity end to end against a CatalogServer whose URL is published through the
 * catalog.url property before the activity is built. Each test opens the form for one GTIN with
 * rating 0, fills text fields, picks spinner entries through their popup lists and checks radio
 * buttons. It then presses submit and pumps the main looper until a dialog, a started activity or
 * a stored complaint appears. Photo and video capture are simulated by granting permissions,
 * registering a handler for the capture intent and feeding results back through the activity
 * shadow. What the server received is read back by reflection on its complaints list.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.belneza.smartconsumer.R;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;

import javax.imageio.ImageIO;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {
    private CatalogServer server;
    private FeedbackActivity form;

    @Before
    public void start() throws Exception {
        // Robolectric's Spinner shadow otherwise reports a selection with no view.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        // Port 0 asks for any free port, and the property is set before buildActivity so it is
        // already in place when the form starts.
        server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        form = Robolectric.buildActivity(FeedbackActivity.class, new Intent()
                .putExtra("gmit_code", "8901000000019").putExtra("rating", 0f)).setup().get();
        // Two idle rounds let work the form starts during creation reach and run on the main
        // looper before a test touches it.
        idle(2);
    }

    @After
    public void stop() {
        server.stop();
    }

    @Test
    public void showsEachValidationMessageInTurn() throws Exception {
        Object[][] steps = {
                {R.id.etBatchNumber, "Please enter batch number", "B12"},
                {R.id.etComments, "Please enter comments", "Seal broken"},
                {R.id.etEmail, "Please enter email", "asha"},
                {R.id.etEmail, "Please enter correct email", "asha@mail.in"},
                {R.id.etPhone, "Please enter phone number", "98765"},
                {R.id.etPhone, "Please enter correct phone number", "9876543210"},
                {R.id.ratingBar, "Please rate us first", null},
                {R.id.etPincode, "Please enter valid pin code", "110001"},
                {R.id.etNameConcern, "Please enter name", "Asha"},
                {R.id.tvConcern, "Please Select Area of Concern First", null},
                {R.id.rbVeg, "Please Select Product Type", null},
                {R.id.tvState, "Please Select State First", null}};
        for (Object[] step : steps) {
            // Toasts are reset every round so getTextOfLatestToast sees only this submit's toast.
            ShadowToast.reset();
            form.findViewById(R.id.tvSubmitCompl).performClick();
            int id = (Integer) step[0];
            if (step[2] != null) {
                EditText field = form.findViewById(id);
                assertEquals(step[1], String.valueOf(field.getError()));
                // Clearing the error keeps this step's message from being read again on the next
                // step if the form sets no new error.
                field.setError(null);
                field.setText((String) step[2]);
            } else {
                assertEquals(step[1], ShadowToast.getTextOfLatestToast());
                fill(id);
            }
        }
        // Index 1 of the concern and state popups gives these two names.
        assertEquals("Food Safety and Quality", ((TextView) form.findViewById(R.id.tvConcern)).getText());
        assertEquals("Andhra Pradesh", ((TextView) form.findViewById(R.id.tvState)).getText());
    }

    @Test
    public void complaintWithOneImageShowsItsReferenceNumber() throws Exception {
        // Rating 2 with every field filled and the non-food type checked, so submit takes the full
        // complaint path.
        fillForm(R.id.rbNonVeg);
        grantPermissions();
        // A mounted external storage state lets the picker create its file in the external cache
        // dir.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        form.findViewById(R.id.rl1).performClick();
        // rl1 opens the source dialog, and tvCamera inside it starts the camera for a result.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvCamera).performClick();
        // The capture intent is kept so the result can be delivered back to the same request.
        Intent camera = startedForResult();
        // The camera app writes its photo into the file the picker made.
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "jpg",
                form.getExternalCacheDir().listFiles()[0]);
        // The result has no data intent because the photo already sits in the picker's file.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, null);
        // Twenty idle rounds give the 40 by 30 JPEG time to be decoded and set on the image view.
        idle(20);
        assertTrue(((android.widget.ImageView) form.findViewById(R.id.ivImage1)).getDrawable() != null);

        form.findViewById(R.id.tvSubmitCompl).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Up to 100 rounds, checking each time whether an AlertDialog has become the latest
        // dialog.
        for (int i = 0; i < 100 && !(dialog instanceof AlertDialog); i++) {
            idle(1);
            dialog = ShadowDialog.getLatestDialog();
        }
        assertEquals("Your feedback reference number is: 1",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        JsonObject complaint = complaints().get(0);
        // The photo is attached under the name image.jpg whatever the cache file was called, and
        // the non-veg radio choice is sent as Non Food.
        assertEquals("image.jpg", complaint.getAsJsonArray("attachment").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("Non Food", complaint.get("product_type").getAsString());
        ((AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle(1);
        // Confirming the reference dialog leads to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(form).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void foodSafetyComplaintUploadsItsVideoAndOpensTheFssaiPage() throws Exception {
        fillForm(R.id.rbVeg);
        grantPermissions();
        // Registers an activity for ACTION_VIDEO_CAPTURE so the recording intent resolves.
        addRecorder();
        form.findViewById(R.id.rl13).performClick();
        Intent camera = startedForResult();
        // The clip file holds only a few bytes; the retriever shadow supplies its metadata, keyed
        // by the same URI the result returns.
        File video = new File(form.getCacheDir(), "clip.mp4");
        Files.write(video.toPath(), new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p'});
        Uri uri = Uri.fromFile(video);
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(form, uri), 18, "640");
        ShadowMediaMetadataRetriever.addMetadata(DataSource.toDataSource(form, uri), 19, "480");
        // Unlike the photo, the video comes back as the data URI of the result intent.
        shadowOf(form).receiveResult(camera, Activity.RESULT_OK, new Intent().setData(uri));

        form.findViewById(R.id.tvSubmitCompl).performClick();
        Intent next = null;
        // Polls until the upload finishes and a next activity starts, for at most 100 rounds.
        for (int i = 0; i < 100 && next == null; i++) {
            idle(1);
            next = shadowOf(form).getNextStartedActivity();
        }
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // The reference in this flow, 1, appears as the cno query value of the opened page URL.
        assertEquals("https://foodlicensing.fssai.gov.in/cmsweb/main2.aspx?Cid=01&cno=1", next.getStringExtra("url"));
        // The stored video name is the GTIN followed by _1 and the .mp4 extension.
        assertEquals("8901000000019_1.mp4", complaints().get(0).get("video").getAsString());
    }

    @Test
    public void grantingTheCameraStartsTheRecorderOnce() {
        // Only storage is granted at first, so tapping rl13 has to ask for the camera.
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addRecorder();
        form.findViewById(R.id.rl13).performClick();
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // Delivering the camera grant by hand must start recording exactly once, not once for the
        // tap and again for the grant.
        form.onRequestPermissionsResult(102, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_GRANTED});
        int recordings = 0;
        // Drains every started-for-result record and counts only the video captures.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(form).getNextStartedActivityForResult()) != null; ) {
            recordings += MediaStore.ACTION_VIDEO_CAPTURE.equals(started.intent.getAction()) ? 1 : 0;
        }
        assertEquals(1, recordings);
    }

    @Test
    public void highRatingWithoutProductTypeIsSentWithout() throws Exception {
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(4f);
        // A rating of 4 with nothing else filled is still submitted.
        form.findViewById(R.id.tvSubmitCompl).performClick();
        for (int i = 0; i < 100 && complaints().isEmpty(); i++) {
            idle(1);
        }
        // With no radio button checked the field is sent as an empty string; getAsString would
        // throw if the field were missing.
        assertEquals("", complaints().get(0).get("product_type").getAsString());
    }

    private void addRecorder() {
        ResolveInfo recorder = new ResolveInfo();
        recorder.activityInfo = new ActivityInfo();
        recorder.activityInfo.packageName = "camera.app";
        recorder.activityInfo.name = "camera.app.Record";
        // The handler is matched to a bare ACTION_VIDEO_CAPTURE intent with no extras.
        shadowOf(form.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_VIDEO_CAPTURE), recorder);
    }

    /**
     * Fills every input with values that pass the checks walked through in
     * showsEachValidationMessageInTurn, with rating 2 and the given product type.
     */
    private void fillForm(int productType) throws Exception {
        ((RatingBar) form.findViewById(R.id.ratingBar)).setRating(2f);
        int[] ids = {R.id.etBatchNumber, R.id.etComments, R.id.etEmail, R.id.etPhone, R.id.etPincode, R.id.etNameConcern};
        String[] texts = {"B12", "Seal broken", "asha@mail.in", "9876543210", "110001", "Asha"};
        for (int i = 0; i < ids.length; i++) {
            ((EditText) form.findViewById(ids[i])).setText(texts[i]);
        }
        fill(R.id.tvConcern);
        fill(R.id.tvState);
        fill(productType);
    }

    /** Rates 2, picks the first real entry of a spinner through its text view, or checks a radio button. */
    private void fill(int id) throws Exception {
        if (id == R.id.ratingBar) {
            ((RatingBar) form.findViewById(id)).setRating(2f);
        } else if (id == R.id.rbVeg || id == R.id.rbNonVeg) {
            ((RadioButton) form.findViewById(id)).setChecked(true);
        } else {
            form.findViewById(id).performClick();
            // The dropdown opened by the click is the latest popup window, and its content is the
            // ListView of entries.
            ListView list = (ListView) shadowOf(form.getApplication()).getLatestPopupWindow().getContentView();
            // Position and id are both 1; the two idle rounds let the selection's callbacks run.
            list.performItemClick(list.getChildAt(1), 1, 1);
            idle(2);
        }
    }

    private Intent startedForResult() {
        // Discards the next entry of the plain started-activity queue before taking the for-result
        // record.
        shadowOf(form).getNextStartedActivity();
        return shadowOf(form).getNextStartedActivityForResult().intent;
    }

    private void grantPermissions() {
        shadowOf(form.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** What reached the stand-in (it keeps the complaints it got). */
    @SuppressWarnings("unchecked")
    private List<JsonObject> complaints() throws Exception {
        // The field is private, so it is opened by reflection; the returned list is the server's
        // own object, so later reads see complaints that arrive after this call, which the polling
        // loops rely on.
        Field field = CatalogServer.class.getDeclaredField("complaints");
        field.setAccessible(true);
        return (List<JsonObject>) field.get(server);
    }

    /**
     * Each round sleeps 30 ms so background threads can post their work, then advances the main
     * looper by 100 ms to run it.
     */
    private static void idle(int times) throws InterruptedException {
        for (int i = 0; i < times; i++) {
            Thread.sleep(30);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
    }
}
