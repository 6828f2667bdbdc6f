/*
 * Runs BaseLocationActivity through a small subclass that records its callbacks in order, against
 * Robolectric's shadow LocationManager. With fine location granted, the last known fix arrives
 * first and each new fix after it, and destroying the activity leaves no update listeners. Without
 * the grant, the activity asks for it, and a denial yields exactly one unavailable callback. With
 * the grant but GPS and network both disabled, that single callback comes during setup.
 */
package app.location.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class BaseLocationActivityTest {

    public static class Screen extends BaseLocationActivity {
        /**
         * Fixes and the "unavailable" marker share one list, so a single assertEquals checks both
         * which callbacks ran and their order.
         */
        final List<Object> got = new ArrayList<>();

        @Override
        public void onLocationReceived(Location location) {
            got.add(location);
        }

        @Override
        public void onLocationUnavailable() {
            got.add("unavailable");
        }
    }

    private final ShadowLocationManager locations = shadowOf((LocationManager)
            RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));

    /**
     * Fixes differ only by latitude; the asserts compare against the very objects passed in.
     */
    private static Location fix(double latitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        return location;
    }

    @Test
    public void withPermissionTheLastAndEachNewFixArrive() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Location last = fix(28.6), next = fix(28.7);
        // Set before the activity is built, so the fix is already there when the activity starts
        // listening.
        locations.setLastKnownLocation(LocationManager.GPS_PROVIDER, last);
        ActivityController<Screen> controller = Robolectric.buildActivity(Screen.class).setup();
        locations.simulateLocation(next);
        // The simulated fix reaches the listener only once the main looper runs.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList(last, next), controller.get().got);
        controller.destroy();
        assertTrue(locations.getLocationUpdateListeners().isEmpty());
    }

    @Test
    public void deniedPermissionMeansNoLocation() {
        Screen screen = Robolectric.buildActivity(Screen.class).setup().get();
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION,
                shadowOf(screen).getLastRequestedPermission().requestedPermissions[0]);
        // The denial is fed back with the request code the activity itself used.
        screen.onRequestPermissionsResult(shadowOf(screen).getLastRequestedPermission().requestCode,
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(Arrays.asList("unavailable"), screen.got);
    }

    @Test
    public void noEnabledProviderMeansNoLocation() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        assertEquals(Arrays.asList("unavailable"), Robolectric.buildActivity(Screen.class).setup().get().got);
    }
}
