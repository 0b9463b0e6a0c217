/*
 * Forwards each location update to LocationHelper. It stores the update as the last known location
 * before starting the reverse geocode for it.
 */
package com.to.base.core;

import android.location.Location;
import android.location.LocationListener;

final class LocationChangeListener implements LocationListener {

    final LocationHelper helper;

    LocationChangeListener(LocationHelper helper) {
        this.helper = helper;
    }

    @Override
    public void onLocationChanged(Location location) {
        helper.lastLocation = location;
        helper.reverseGeocode(location);
    }
}
