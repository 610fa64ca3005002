package com.galbeno.blackcar.core;

import com.google.android.gms.maps.model.LatLng;

/**
 * Posted for each location fix of the device; the position is null before the first fix.
 */
public class LocationAvailableEvent {

    /**
     * Subscribers must check this for null before using it.
     */
    private final LatLng latLng;

    public LocationAvailableEvent(LatLng latLng) {
        this.latLng = latLng;
    }

    public LatLng getLatLng() {
        return latLng;
    }
}
