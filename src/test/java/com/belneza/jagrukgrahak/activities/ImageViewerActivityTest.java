package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.belneza.smartconsumer.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void opensAtPositionWithZoomableBitmaps() throws Exception {
        ArrayList<String> images = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            File png = File.createTempFile("image", ".png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            images.add(Uri.fromFile(png).toString());
        }
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putStringArrayListExtra("images", images).putExtra("position", 2)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vpImages);
        assertEquals(2, pager.getCurrentItem());
        // Glide decodes on its own threads and hands the bitmap over on the main looper.
        for (int i = 0; i < 100 && !((SubsamplingScaleImageView) pager.getChildAt(0).findViewById(R.id.sdv)).hasImage(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        for (int i = 0; i < pager.getChildCount(); i++) {
            assertEquals(8, ((SubsamplingScaleImageView) pager.getChildAt(i).findViewById(R.id.sdv)).getSWidth());
        }
    }

    @Test
    public void backFinishesSlidingOutTop() {
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putStringArrayListExtra("images", new ArrayList<>())).setup().get();
        viewer.findViewById(R.id.ivBack).performClick();
        assertTrue(viewer.isFinishing());
        assertEquals(R.anim.abc_slide_out_top, shadowOf(viewer).getPendingTransitionExitAnimationResourceId());
    }
}
