package com.galbeno.blackcar;

import android.app.Application;
import android.location.Location;

import com.google.android.gms.maps.model.LatLng;
import com.galbeno.blackcar.ui.LocationService;

/**
 * The application: builds the object graph at start and gives the device's position.
 */
public class BootstrapApplication extends Application {

    private static BootstrapApplication instance;

    public static BootstrapApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the graph is built, because AndroidModule provides the context through
        // getInstance.
        instance = this;
        Injector.init(new RootModule());
    }

    /**
     * The device's last known position, or null when no provider has a fix yet.
     */
    public LatLng getMyLocation() {
        Location location = LocationService.getLastKnownLocation(this);
        return location == null ? null : new LatLng(location.getLatitude(), location.getLongitude());
    }
}
