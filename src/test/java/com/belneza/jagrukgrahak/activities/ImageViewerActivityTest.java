/*
 * Opens ImageViewerActivity with image URLs served by CatalogServer and a start position, then
 * waits until each created page's SubsamplingScaleImageView has its bitmap. A second test checks
 * that the back control finishes the activity with the slide-out-top exit animation.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.viewpager.widget.ViewPager;

import com.belneza.smartconsumer.R;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;

import app.catalog.CatalogServer;

@RunWith(RobolectricTestRunner.class)
public class ImageViewerActivityTest {

    @Test
    public void opensAtPositionWithTheServedImages() throws Exception {
        CatalogServer server = CatalogServer.start(0);
        ArrayList<String> images = new ArrayList<>();
        for (String side : new String[]{"front", "back", "top"}) {
            // Three large images of one GTIN, one per side, all taken from the test server.
            images.add(server.url() + "img/8901000000019/" + side + "_l.jpg");
        }
        ImageViewerActivity viewer = Robolectric.buildActivity(ImageViewerActivity.class,
                new Intent().putStringArrayListExtra("images", images).putExtra("position", 2)).setup().get();
        ViewPager pager = viewer.findViewById(R.id.vpImages);
        // The position extra 2 selects the third page, the top image.
        assertEquals(2, pager.getCurrentItem());
        // Glide decodes on its own threads and hands the bitmap over on the main looper.
        for (int child = 0; child < pager.getChildCount(); child++) {
            // Only pages the pager has created are checked; at position 2 of 3, with ViewPager's
            // default offscreen limit of 1, these are the current page and the one before it.
            SubsamplingScaleImageView page = pager.getChildAt(child).findViewById(R.id.sdv);
            // Polls each page for at most 100 rounds, stopping as soon as it has an image.
            for (int i = 0; i < 100 && !page.hasImage(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            // getSWidth is the source width, so this checks that the served image is 64 pixels
            // wide, whatever size the view has.
            assertEquals(64, page.getSWidth());
        }
        server.stop();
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
