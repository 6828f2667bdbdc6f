package com.belneza.jagrukgrahak.firebase;

import static org.junit.Assert.assertEquals;

import android.graphics.Bitmap;
import android.graphics.ImageFormat;

import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.BitmapUtils;
import com.belneza.jagrukgrahak.firebase.BarCodeScannerUtil.common.FrameMetadata;

import java.nio.ByteBuffer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(sdk = 35)
public class BitmapUtilsTest {
    @Test
    public void bitmapHasTheFrameSizeTurnedByItsRotation() {
        FrameMetadata metadata = new FrameMetadata.Builder()
                .setWidth(64).setHeight(48).setRotation(1).setFormat(ImageFormat.NV21).build();

        Bitmap bitmap = BitmapUtils.getBitmap(ByteBuffer.wrap(new byte[64 * 48 * 3 / 2]), metadata);

        assertEquals(48, bitmap.getWidth());
        assertEquals(64, bitmap.getHeight());
    }
}
