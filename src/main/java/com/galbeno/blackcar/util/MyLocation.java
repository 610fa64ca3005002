/*
 * Gets one location fix and hands it to a LocationResult callback. getLocation registers a single
 * listener on each enabled provider among GPS and network and, if any was enabled, schedules a
 * fallback on the main looper 20 seconds later. Whichever fires first, a real fix or the fallback,
 * calls stop, which removes both the pending fallback and the listener's updates, so the first
 * path to run shuts the other down. The fields keep the context and callback of the latest
 * getLocation call, and both paths read them.
 */
package com.galbeno.blackcar.util;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.galbeno.blackcar.ui.LocationService;

/**
 * Finds the device's location once: the first fix from GPS or the network, or, when none comes
 * within the wait, the last known one.
 */
public class MyLocation {

    private static final long WAIT_MILLIS = 20000;

    /**
     * Bound to the main looper, so the fallback runs on the same thread that receives the
     * listener's updates.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationManager locationManager;
    private LocationResult locationResult;
    private Context context;

    private final LocationListener listener = new LocationListener() {
        public void onLocationChanged(Location location) {
            // Stops before reporting, so neither the fallback nor a later fix from the other
            // provider reports after this one.
            stop();
            locationResult.gotLocation(location);
        }

        public void onStatusChanged(String provider, int status, Bundle extras) {
        }

        public void onProviderEnabled(String provider) {
        }

        public void onProviderDisabled(String provider) {
        }
    };

    private final Runnable lastKnown = new Runnable() {
        @Override
        public void run() {
            // When LocationService finds no last known location, the callback is not called for
            // this request.
            stop();
            Location location = LocationService.getLastKnownLocation(context);
            if (location != null) {
                locationResult.gotLocation(location);
            }
        }
    };

    /**
     * Returns false when neither provider is enabled; the result is then never called.
     */
    public boolean getLocation(Context context, LocationResult result) {
        this.context = context;
        this.locationResult = result;
        locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean enabled = false;
        // Both providers share one listener, so a fix from either ends the wait.
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            if (locationManager.isProviderEnabled(provider)) {
                // Zero minimum time and zero minimum distance ask for every update; only the first
                // is used.
                locationManager.requestLocationUpdates(provider, 0, 0, listener, Looper.getMainLooper());
                enabled = true;
            }
        }
        // No fallback is scheduled when nothing was registered, which matches the false return.
        if (enabled) {
            handler.postDelayed(lastKnown, WAIT_MILLIS);
        }
        return enabled;
    }

    private void stop() {
        handler.removeCallbacks(lastKnown);
        locationManager.removeUpdates(listener);
    }

    public abstract static class LocationResult {
        public abstract void gotLocation(Location location);
    }
}
