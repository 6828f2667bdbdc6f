/*
 * Checks the fine-location permission on create and either starts updates at once or asks for the
 * permission, whose answer comes back through onRequestPermissionsResult. Fixes come from both the
 * GPS and network providers, each of which first replays its last known fix. Every fix reaches the
 * subclass through onLocationReceived, and updates are removed in onDestroy.
 */
package app.location.base;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Asks for the location permission, then hands each fix from the enabled providers to
 * onLocationReceived. Without permission or an enabled provider, onLocationUnavailable is called.
 */
public abstract class BaseLocationActivity extends AppCompatActivity implements LocationListener {
    /**
     * Matched in onRequestPermissionsResult. Results with other request codes go only to super.
     */
    private static final int LOCATION_REQUEST_CODE = 301;
    private LocationManager locationManager;

    public abstract void onLocationReceived(Location location);

    public abstract void onLocationUnavailable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            startLocationUpdates();
        } else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == LOCATION_REQUEST_CODE) {
            // An empty result, such as a cancelled request, counts as denied.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                startLocationUpdates();
            } else {
                onLocationUnavailable();
            }
        }
    }

    @SuppressWarnings("MissingPermission")
    private void startLocationUpdates() {
        boolean requested = false;
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // The cached fix is handed over before registering. A subclass may therefore get
                // up to two immediate fixes, one per provider, and they may be stale.
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    onLocationReceived(last);
                }
                // Each provider sends at most one update every 10000 ms, and only after 10 m of
                // movement.
                locationManager.requestLocationUpdates(provider, 10000, 10, this);
                requested = true;
            }
        }
        // An enabled provider with no fix yet reports nothing until its first update. Only the
        // case of no enabled provider counts as unavailable.
        if (!requested) {
            onLocationUnavailable();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        onLocationReceived(location);
    }

    @Override
    protected void onDestroy() {
        locationManager.removeUpdates(this);
        super.onDestroy();
    }
}
