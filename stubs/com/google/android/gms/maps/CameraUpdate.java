/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 * A move of the camera: to a point at the same zoom, or to the zoom that fits bounds.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;

public final class CameraUpdate {

    private final LatLng target;
    private final LatLngBounds bounds;
    private final int padding;

    CameraUpdate(LatLng target, LatLngBounds bounds, int padding) {
        this.target = target;
        this.bounds = bounds;
        this.padding = padding;
    }

    CameraPosition apply(CameraPosition current) {
        if (bounds == null) {
            return new CameraPosition(target, current.zoom);
        }
        LatLng center = new LatLng((bounds.southwest.latitude + bounds.northeast.latitude) / 2,
                (bounds.southwest.longitude + bounds.northeast.longitude) / 2);
        double lonSpan = Math.max(bounds.northeast.longitude - bounds.southwest.longitude, 1e-6);
        double latSpan = Math.max(bounds.northeast.latitude - bounds.southwest.latitude, 1e-6)
                / Math.cos(Math.toRadians(center.latitude));
        double zoomForLon = GoogleMap.zoomFor(lonSpan, GoogleMap.WIDTH - 2 * padding);
        double zoomForLat = GoogleMap.zoomFor(latSpan, GoogleMap.HEIGHT - 2 * padding);
        return new CameraPosition(center, (float) Math.min(GoogleMap.MAX_ZOOM, Math.min(zoomForLon, zoomForLat)));
    }
}
