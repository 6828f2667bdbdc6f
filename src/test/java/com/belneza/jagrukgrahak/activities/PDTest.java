/*
 * Covers how PD handles the catalog reply for a GTIN. A known product fills the tab pager, the
 * image pager and the recent list, and the first product also brings the rate dialog and a
 * RateReceiver alarm. A product without company data shows one tab, an unknown GTIN stores a No
 * Records reply, a redirect opens WebViewActivity, and a failed call toasts and finishes. Every
 * test uses its own CatalogServer, a fixed ANDROID_ID and a fresh AppPreferences instance. open
 * pumps the looper until PD finishes or stores new details, so the stored JSON also signals that
 * the reply was handled.
 */
package com.belneza.jagrukgrahak.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import androidx.viewpager.widget.ViewPager;

import com.belneza.jagrukgrahak.receivers.RateReceiver;
import com.belneza.jagrukgrahak.utils.AppPreferences;
import com.belneza.smartconsumer.R;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import app.catalog.CatalogServer;
import app.complaint.model.ProductInfo;
import app.complaint.model.ProductListResponse;
import app.dialogs.RecallInfoDialog;

@RunWith(RobolectricTestRunner.class)
public class PDTest {
    private CatalogServer server;
    private AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = CatalogServer.start(0);
        System.setProperty("catalog.url", server.url());
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "test0001");
        // The shared instance would keep the previous test's preferences.
        AppPreferences.HOLDER.setInstance(null);
        // Builds the fresh instance on the application context and keeps it for reading what PD
        // saves.
        prefs = AppPreferences.HOLDER.getOrCreate(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** Starts PD (with the gtin extra, or without one for null) and runs it until the reply is handled. */
    private PD open(String gtin) throws InterruptedException {
        // Clearing the details first makes the loop below wait for this call's reply instead of
        // stopping at the previous open's result.
        prefs.remove("product_complete_details");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PD.class);
        // A null gtin launches PD with no extra at all.
        PD pd = Robolectric.buildActivity(PD.class, gtin == null ? intent : intent.putExtra("gtin", gtin)).setup().get();
        // Stops when PD finishes, as on a failure or a redirect, when it has stored details, or
        // after 100 rounds.
        for (int i = 0; i < 100 && !pd.isFinishing() && prefs.getString("product_complete_details", "").isEmpty(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        return pd;
    }

    private List<String> recentGtins() {
        List<String> gtins = new ArrayList<>();
        // Keeps the stored order, so tests can check which product is newest.
        for (ProductInfo product : prefs.getObject("recent_prdoducts", ProductListResponse.class).getRPS()) {
            gtins.add(product.getGtinNumber());
        }
        return gtins;
    }

    @Test
    public void knownGtinFillsTabsImagesAndRecentList() throws Exception {
        PD pd = open("8901000000026");

        // The stored details are the server's JSON for the requested GTIN.
        assertEquals("8901000000026", new JSONObject(prefs.getString("product_complete_details", "")).getString("gtin"));
        ViewPager tabs = pd.findViewById(R.id.vpPager);
        List<String> titles = new ArrayList<>();
        // Titles come from the pager's adapter, one per tab.
        for (int i = 0; i < tabs.getAdapter().getCount(); i++) {
            titles.add(tabs.getAdapter().getPageTitle(i).toString());
        }
        // product_availability 0 with an authorization: four tabs.
        assertEquals(Arrays.asList("Brand Name & Address", "Basic Product Information",
                "Product Authentication", "Product Provenance and Journey"), titles);
        ViewPager images = pd.findViewById(R.id.vpImages);
        // This product has one image page.
        assertEquals(1, images.getAdapter().getCount());
        // The served image, cropped to the page; the placeholder keeps its own 48 x 48.
        ImageView page = images.getChildAt(0).findViewById(R.id.sdv);
        // Polls until the bitmap width matches the page width, which only happens once the served
        // image has replaced the placeholder.
        for (int i = 0; i < 100 && ((BitmapDrawable) page.getDrawable()).getBitmap().getWidth() != page.getWidth(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // A matching height as well shows the image was cropped to fill the page.
        assertEquals(page.getHeight(), ((BitmapDrawable) page.getDrawable()).getBitmap().getHeight());
        // cpiIndicator stays visible even with a single image page.
        assertEquals(View.VISIBLE, pd.findViewById(R.id.cpiIndicator).getVisibility());
        // A RecallInfoDialog is among the dialogs shown for this product.
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof RecallInfoDialog));

        // The newest entry sits at index 0 and holds the name, the company and the medium front
        // image URL built from the server URL.
        ProductInfo recent = prefs.getObject("recent_prdoducts", ProductListResponse.class).getRPS().get(0);
        assertEquals("Mango Drink 1 L", recent.getName());
        assertEquals("Sample Beverages Ltd", recent.getCompanyName());
        assertEquals(server.url() + "img/8901000000026/front_m.jpg", recent.getImage());

        // The first product brings the rate dialog and the RateReceiver alarm 6 hours on.
        assertEquals("If you love our app, please take a moment to rate it on the play store.",
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(pd.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(RateReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        // Trigger time minus now should be 6 hours, within a 60-second delta for the time the test
        // itself took.
        assertEquals(6 * AlarmManager.INTERVAL_HOUR, alarm.getTriggerAtMs() - System.currentTimeMillis(), 60_000);
    }

    @Test
    public void recentListKeepsOneEntryPerGtinNewestFirst() throws Exception {
        // The opens run 8901000000026, then 8901000000057 through the preference, then
        // 8901000000026 again.
        open("8901000000026");
        // Without the extra PD reads the gmit_code preference.
        prefs.putString("gmit_code", "8901000000057");
        open(null);
        open("8901000000026");

        // Reopening 8901000000026 moves it to the front without duplicating it, so two entries
        // remain.
        assertEquals(Arrays.asList("8901000000026", "8901000000057"), recentGtins());
        // Only one AlertDialog across three opens, since the rate prompt comes with the first
        // product only.
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
    }

    @Test
    public void productWithoutCompanyStillShowsItsTabAndImage() throws Exception {
        PD pd = open("8901000000064");

        ViewPager tabs = pd.findViewById(R.id.vpPager);
        // Without company data only the brand tab is made.
        assertEquals(1, tabs.getAdapter().getCount());
        assertEquals("Brand Name & Address", tabs.getAdapter().getPageTitle(0).toString());
        assertEquals(1, ((ViewPager) pd.findViewById(R.id.vpImages)).getAdapter().getCount());
    }

    @Test
    public void unknownGtinTakesNoRecordsPath() throws Exception {
        PD pd = open("8909999999999");

        // Unlike a failed call, an unknown GTIN keeps PD open.
        assertFalse(pd.isFinishing());
        // The reply is still stored, which also ends the wait in open.
        assertTrue(prefs.getString("product_complete_details", "").contains("No Records"));
        // Nothing is built from the reply: no tab adapter, a hidden image pager, no saved recent
        // list and no toast.
        assertNull(((ViewPager) pd.findViewById(R.id.vpPager)).getAdapter());
        assertEquals(View.GONE, pd.findViewById(R.id.vpImages).getVisibility());
        assertNull(prefs.getString("recent_prdoducts", null));
        assertNull(ShadowToast.getLatestToast());
    }

    @Test
    public void failedCallToastsAndCloses() throws Exception {
        // Stopping the server before PD starts makes the request fail.
        server.stop();
        PD pd = open("8901000000026");

        assertTrue(pd.isFinishing());
        assertEquals("Product details not updated by brand owner.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void redirectUrlOpensWebView() throws Exception {
        PD pd = open("8901000000040");

        // A reply carrying a redirect URL finishes PD and hands that URL to WebViewActivity.
        assertTrue(pd.isFinishing());
        Intent next = shadowOf(pd).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/product/8901000000040", next.getStringExtra("url"));
    }
}
