/*
 * Drives ImagePagerAdapter directly inside a Robolectric host activity. Each test builds the
 * adapter from a list of medium image URLs, a matching list of large URLs, a video flag and an
 * add-mode flag. It inflates pages through instantiateItem and clicks them to see which activity
 * starts and with which extras. Glide is paused in setUp so creating a page never loads anything
 * over the network. Started intents are read from the host's shadow instead of being launched.
 */
package app.series;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.belneza.jagrukgrahak.activities.ImageViewerActivity;
import com.belneza.jagrukgrahak.activities.P;
import com.belneza.smartconsumer.R;
import com.bumptech.glide.Glide;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class ImagePagerAdapterTest {
    private AppCompatActivity host;
    /**
     * Large-image list handed to the viewer; when the shown list begins with a video it has one
     * entry fewer, so the tests check how the adapter maps page indexes onto it.
     */
    private final ArrayList<String> large = new ArrayList<>(Arrays.asList("http://127.0.0.1/front_l.jpg", "http://127.0.0.1/back_l.jpg"));

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        // Requests are kept, never started: no thumbnail is fetched from any host.
        Glide.with(host).pauseRequests();
    }

    /**
     * Each call inflates a new page into a fresh, unattached FrameLayout and returns the view
     * instantiateItem gives back, so two calls for one position give two different views.
     */
    private View page(ImagePagerAdapter adapter, int position) {
        return (View) adapter.instantiateItem(new FrameLayout(host), position);
    }

    @Test
    public void videoPagePlaysYoutubeIdInP() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(host, new ArrayList<>(Arrays.asList(
                "https://www.youtube.com/watch?v=abc123&t=5", "http://127.0.0.1/front_m.jpg")), large, true, host.getFragmentManager(), false);
        // With the video flag set, page 0 is the video page and shows the play icon.
        View play = page(adapter, 0).findViewById(R.id.icPlay);
        assertEquals(View.VISIBLE, play.getVisibility());
        play.performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(P.class.getName(), started.getComponent().getClassName());
        // Only the v query value reaches the player; the &t=5 part is dropped, leaving abc123.
        assertEquals("abc123", started.getStringExtra("videoId"));

        // P is launched with the captured intent and is expected to hold a WebView as the first
        // child of its content root, loading the embed URL with autoplay.
        P player = Robolectric.buildActivity(P.class, started).setup().get();
        WebView web = (WebView) ((ViewGroup) player.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("https://www.youtube.com/embed/abc123?autoplay=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void imageAfterVideoOpensViewerAtThatImage() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(host, new ArrayList<>(Arrays.asList(
                "https://www.youtube.com/watch?v=abc123", "http://127.0.0.1/front_m.jpg", "http://127.0.0.1/back_m.jpg")), large, true, host.getFragmentManager(), false);
        // Page 1 is the first image after the video page; subtracting the video slot gives 1 - 1 =
        // 0, the index of front_l in the large list.
        page(adapter, 1).performClick();
        Intent started = shadowOf(host).getNextStartedActivity();
        assertEquals(ImageViewerActivity.class.getName(), started.getComponent().getClassName());
        // The whole large list is passed, not the medium list the pages show.
        assertEquals(large, started.getStringArrayListExtra("images"));
        assertEquals(0, started.getIntExtra("position", -1));
    }

    @Test
    public void destroyedPageLeavesItsContainer() {
        ImagePagerAdapter adapter = new ImagePagerAdapter(host, new ArrayList<>(Arrays.asList(
                "http://127.0.0.1/front_m.jpg", "http://127.0.0.1/back_m.jpg")), large, false, host.getFragmentManager(), false);
        // Both pages share one container, so destroyItem has to remove only the view of position 0
        // and leave the view of position 1.
        FrameLayout container = new FrameLayout(host);
        Object first = adapter.instantiateItem(container, 0);
        adapter.instantiateItem(container, 1);
        adapter.destroyItem(container, 0, first);
        assertEquals(1, container.getChildCount());
    }

    @Test
    public void addModeFirstPageAddsAnImage() {
        // In add mode the empty first entry is the add slot, not an image.
        ArrayList<String> images = new ArrayList<>(Arrays.asList("", "http://127.0.0.1/front_m.jpg"));
        ImagePagerAdapter adapter = new ImagePagerAdapter(host, images, large, false, host.getFragmentManager(), true);
        View first = page(adapter, 0);
        // The add page hides its image view, and real image pages hide the add control.
        assertEquals(View.INVISIBLE, first.findViewById(R.id.sdv).getVisibility());
        assertEquals(View.INVISIBLE, page(adapter, 1).findViewById(R.id.isAddImage).getVisibility());
        first.findViewById(R.id.isAddImage).performClick();
        // One click on the add control grows the adapter from 2 to 3 pages.
        assertEquals(3, adapter.getCount());
        first.performClick();
        // Clicking the add page itself starts no viewer.
        assertNull(shadowOf(host).getNextStartedActivity());
    }
}
