/*
 * Tests how VisionProcessorBase paces frames. A subclass's createTask records each frame's buffer
 * and returns a task that the test completes by hand through a TaskCompletionSource. The tests can
 * therefore see how many frames reached detection and which ones, while the success and failure
 * callbacks do nothing.
 */
package com.belneza.jagrukgrahak.firebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;
import android.os.Looper;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.VisionProcessorBase;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.GraphicOverlay;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class VisionProcessorBaseTest {
    /**
     * Kept in step with detections: entry i of each list belongs to the same createTask call.
     */
    private final List<ByteBuffer> detected = new ArrayList<>();
    private final List<TaskCompletionSource<String>> detections = new ArrayList<>();
    private final VisionProcessorBase<String> processor = new VisionProcessorBase<String>() {
        @Override
        protected Task<String> createTask(FirebaseVisionImage image) {
            detected.add(image.getByteBuffer());
            detections.add(new TaskCompletionSource<>());
            return detections.get(detections.size() - 1).getTask();
        }

        @Override
        protected void onSuccess(Bitmap image, String results, FrameMetadata metadata, GraphicOverlay overlay) {
        }

        @Override
        protected void onFailure(Exception ex) {
        }

        @Override
        public void stop() {
        }
    };

    /**
     * An 8×8 NV21 frame takes 8×8×3/2 = 96 bytes, which matches the buffers allocated below.
     */
    private final FrameMetadata metadata = new FrameMetadata.Builder()
            .setWidth(8).setHeight(8).setFormat(ImageFormat.NV21).build();

    @Test
    public void framesArrivingDuringADetectionLeaveOnlyTheNewestPending() {
        ByteBuffer first = ByteBuffer.allocate(96);
        ByteBuffer second = ByteBuffer.allocate(96);
        ByteBuffer third = ByteBuffer.allocate(96);

        processor.process(first, metadata, null);
        processor.process(second, metadata, null);
        processor.process(third, metadata, null);
        // While the first detection is still pending, the second and third frames do not start one
        // of their own.
        assertEquals(1, detected.size());

        detections.get(0).setResult("first done");
        shadowOf(Looper.getMainLooper()).idle();

        // Once the first task completes and the looper runs, exactly one more detection starts,
        // and it is for third, not second. So a newer waiting frame replaces an older one, and
        // second is never detected.
        assertEquals(2, detected.size());
        assertSame(first, detected.get(0));
        assertSame(third, detected.get(1));
    }

    @Test
    public void aFailedDetectionLetsTheNextFrameBeDetected() {
        processor.process(ByteBuffer.allocate(96), metadata, null);
        detections.get(0).setException(new Exception("detector not ready"));
        shadowOf(Looper.getMainLooper()).idle();

        ByteBuffer next = ByteBuffer.allocate(96);
        // A failed task frees the processor just as a success does. The next frame goes straight
        // to detection, with no extra idle needed.
        processor.process(next, metadata, null);
        assertEquals(2, detected.size());
        assertSame(next, detected.get(1));
    }
}
