/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 * A marker in the map's memory; remove() takes it off the map.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Marker {

    private final List<Marker> map;
    private final String title;
    private LatLng position;

    public Marker(MarkerOptions options, List<Marker> map) {
        this.map = map;
        this.title = options.title;
        this.position = options.position;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng position) {
        this.position = position;
    }

    public String getTitle() {
        return title;
    }

    public void remove() {
        map.remove(this);
    }
}
