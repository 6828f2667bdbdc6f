/*
 * Checks, under Robolectric, that picking two PDFs through the picker's dialog hands each one to
 * onImageSelected as a local file. Each file is named after the document URI's last segment and
 * holds the bytes the content resolver served. The test follows the flow in order: show the
 * dialog, click the PDF entry, take the request the host activity started for a result, then
 * answer that request code through onActivityResult with both documents.
 */
package com.belneza.jagrukgrahak.utils;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.appcompat.app.AppCompatActivity;

import com.belneza.smartconsumer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ImagePickerTest {

    @Test
    public void severalPickedPdfsAreEachCopiedAndHandedOn() throws Exception {
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        ImagePicker picker = new ImagePicker(host, "", true, false);
        List<String> picked = new ArrayList<>();
        picker.setImagePickerListener(new ImagePicker.ImagePickerListener() {
            @Override
            public void onImageSelected(File imageFile) {
                try {
                    // Name and content are recorded together, so the final assertion checks both
                    // the file name and that the document's bytes came through.
                    picked.add(imageFile.getName() + "=" + new String(Files.readAllBytes(imageFile.toPath())));
                } catch (java.io.IOException e) {
                    throw new AssertionError(e);
                }
            }

            @Override
            public void onImagesSelected(List<File> images) {
                // Any call here would add an entry and break the equality check, so the test also
                // proves the list callback is not used for these PDFs.
                picked.add("images " + images);
            }
        });
        picker.showDialog();
        ShadowDialog.getLatestDialog().findViewById(R.id.tvGalleryPDF).performClick();
        // The request code is read from the started intent rather than assumed, so the result is
        // matched to whatever code the picker used.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();

        Uri first = Uri.parse("content://docs/bill.pdf");
        Uri second = Uri.parse("content://docs/label.pdf");
        // Robolectric's content resolver returns these streams when the picker opens the two URIs.
        shadowOf(host.getContentResolver()).registerInputStream(first, new ByteArrayInputStream("bill".getBytes()));
        shadowOf(host.getContentResolver()).registerInputStream(second, new ByteArrayInputStream("label".getBytes()));
        // Both documents arrive in ClipData, not in the intent's data URI, as a multiple selection
        // does.
        ClipData documents = new ClipData("pdf", new String[]{"application/pdf"}, new ClipData.Item(first));
        documents.addItem(new ClipData.Item(second));
        Intent result = new Intent();
        result.setClipData(documents);
        picker.onActivityResult(request.requestCode, Activity.RESULT_OK, result);

        // The order must follow the ClipData items, bill first and then label, with one
        // single-file callback each.
        assertEquals(List.of("bill.pdf=bill", "label.pdf=label"), picked);
    }
}
