// Stand-in for Firebase ML Vision's barcode detector (not served here): decodes the NV21 frame's
// luminance plane with ZXing, turned upright first, for the formats the options name.
package com.google.firebase.ml.vision.barcode;

import android.graphics.Rect;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.ml.vision.common.FirebaseVisionImage;
import com.google.firebase.ml.vision.common.FirebaseVisionImageMetadata;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.HybridBinarizer;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

public class FirebaseVisionBarcodeDetector implements Closeable {
    // Index i holds the ZXing format of the Firebase format bit 1 << i.
    private static final BarcodeFormat[] FORMATS = {
        BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.CODE_93, BarcodeFormat.CODABAR,
        BarcodeFormat.DATA_MATRIX, BarcodeFormat.EAN_13, BarcodeFormat.EAN_8, BarcodeFormat.ITF,
        BarcodeFormat.QR_CODE, BarcodeFormat.UPC_A, BarcodeFormat.UPC_E, BarcodeFormat.PDF_417,
        BarcodeFormat.AZTEC
    };

    private final MultiFormatReader reader = new MultiFormatReader();

    public FirebaseVisionBarcodeDetector(FirebaseVisionBarcodeDetectorOptions options) {
        List<BarcodeFormat> formats = new ArrayList<>();
        for (int i = 0; i < FORMATS.length; i++) {
            if ((options.formats & (1 << i)) != 0) {
                formats.add(FORMATS[i]);
            }
        }
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        // Looks at every part of the frame, not only the rows around its middle.
        hints.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
        reader.setHints(hints);
    }

    public Task<List<FirebaseVisionBarcode>> detectInImage(FirebaseVisionImage image) {
        FirebaseVisionImageMetadata metadata = image.getMetadata();
        int width = metadata.getWidth();
        int height = metadata.getHeight();
        ByteBuffer buffer = image.getByteBuffer().duplicate();
        buffer.rewind();
        byte[] plane = new byte[width * height];
        buffer.get(plane);
        for (int turn = 0; turn < metadata.getRotation() % 4; turn++) {
            byte[] turned = new byte[plane.length];
            for (int y = 0; y < height; y++) {
                for (int x = 0; x < width; x++) {
                    turned[x * height + height - 1 - y] = plane[y * width + x];
                }
            }
            plane = turned;
            int side = width;
            width = height;
            height = side;
        }
        BinaryBitmap bitmap = new BinaryBitmap(new HybridBinarizer(
                new PlanarYUVLuminanceSource(plane, width, height, 0, 0, width, height, false)));
        try {
            Result result = reader.decodeWithState(bitmap);
            ResultPoint[] points = result.getResultPoints();
            Rect box = new Rect((int) points[0].getX(), (int) points[0].getY(), (int) points[0].getX(), (int) points[0].getY());
            for (ResultPoint point : points) {
                box.union((int) point.getX(), (int) point.getY());
            }
            int format = 1 << Arrays.asList(FORMATS).indexOf(result.getBarcodeFormat());
            // Completes at once with at most one barcode, where ML Vision runs asynchronously and
            // reports every barcode it finds in the frame.
            return Tasks.forResult(Collections.singletonList(new FirebaseVisionBarcode(result.getText(), format, box)));
        } catch (ReaderException nothingFound) {
            return Tasks.forResult(Collections.<FirebaseVisionBarcode>emptyList());
        } finally {
            reader.reset();
        }
    }

    @Override
    public void close() throws IOException {
    }
}
