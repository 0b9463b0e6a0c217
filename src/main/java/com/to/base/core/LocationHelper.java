/*
 * Keeps the last known device location and its reverse-geocoded address for the whole app.
 * requestLocation() picks the network provider when it is enabled, and GPS otherwise. It then
 * registers locationListener for updates and seeds lastLocation from that provider's last fix. The
 * getters return 0 or an empty string until a location or an address is known; locationListener is
 * built with this helper.
 */
package com.to.base.core;

import android.Manifest.permission;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import com.to.base.AppContext;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

    Location lastLocation;
    private Address lastAddress;
    public LocationListener locationListener = new LocationChangeListener(this);

    public Double getLatitude() {
        return lastLocation != null ? lastLocation.getLatitude() : 0d;
    }

    public Double getLongitude() {
        return lastLocation != null ? lastLocation.getLongitude() : 0d;
    }

    public String getAddressLine() {
        return lastAddress != null ? lastAddress.getAddressLine(0) : "";
    }

    public String getAdminArea() {
        return lastAddress != null ? lastAddress.getAdminArea() : "";
    }

    public String getLocality() {
        return lastAddress != null ? lastAddress.getLocality() : "";
    }

    public void requestLocation() {
        LocationManager mLocationManager = (LocationManager) AppContext.getContext()
                .getSystemService(Context.LOCATION_SERVICE);
        // Passing true restricts the list to enabled providers.
        List<String> providers = mLocationManager.getProviders(true);
        String locationProvider;
        if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            locationProvider = LocationManager.NETWORK_PROVIDER;
        } else {
            // GPS is chosen whenever the network provider is not in the enabled list.
            locationProvider = LocationManager.GPS_PROVIDER;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Both fine and coarse location must be granted; if either is missing, the method
            // returns without registering or reading anything.
            if (ContextCompat.checkSelfPermission(AppContext.getContext(), permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ActivityCompat.checkSelfPermission(AppContext.getContext(), permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Updates arrive at most every 3000 ms and only after a move of at least 1 metre. This
            // overload delivers on the calling thread's Looper, so it must run on a Looper thread
            // such as the main thread.
            mLocationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            // The last fix may be null; reverseGeocode then does nothing, and lastLocation stays
            // null.
            lastLocation = mLocationManager.getLastKnownLocation(locationProvider);
            reverseGeocode(lastLocation);
        } else {
            // Before API 23, permissions are granted at install, so no runtime check is made.
            mLocationManager.requestLocationUpdates(locationProvider, 3000, 1, locationListener);
            lastLocation = mLocationManager.getLastKnownLocation(locationProvider);
            reverseGeocode(lastLocation);
        }

    }

    private LocationHelper() {
    }

    private static class InstanceHolder {
        private static final LocationHelper INSTANCE = new LocationHelper();
    }

    public static LocationHelper getInstance() {
        return InstanceHolder.INSTANCE;
    }

    /**
     * 逆地址解析
     */
    final void reverseGeocode(Location location) {
        List<Address> addresses = null;
        if (location != null) {
            try {
                // getFromLocation is synchronous and may use the network, so it blocks the calling
                // thread; any failure, such as an IOException, is caught.
                Geocoder geocoder = new Geocoder(AppContext.getContext(), Locale.getDefault());
                addresses = geocoder.getFromLocation(
                        location.getLatitude(), location.getLongitude(), 1);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // A failed or empty lookup keeps the previous address rather than clearing it.
        if (addresses != null && !addresses.isEmpty()) {
            lastAddress = addresses.get(0);
        }
    }
}
