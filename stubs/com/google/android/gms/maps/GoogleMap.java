/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 * Maps are a renderer and are not rebuilt: this map draws nothing. It keeps its markers and its
 * camera in memory, calls the camera-change listener after each camera move and the map-loaded
 * callback once set, and reports as visible the region a 360 x 640 pixel view shows around the
 * camera at its zoom (Web Mercator, 256 pixels for the whole world at zoom 0).
 */
package com.google.android.gms.maps;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.VisibleRegion;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    static final int WIDTH = 360;
    static final int HEIGHT = 640;
    static final float MAX_ZOOM = 21;
    /**
     * The zoom a map opens at when its options give no camera: a few streets around the target.
     */
    static final float DEFAULT_ZOOM = 15;

    public interface OnCameraChangeListener {
        void onCameraChange(CameraPosition position);
    }

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final Handler mainThread = new Handler(Looper.getMainLooper());
    private final List<Marker> markers = new ArrayList<Marker>();
    private final UiSettings uiSettings = new UiSettings();
    private CameraPosition cameraPosition;
    private OnCameraChangeListener onCameraChangeListener;

    GoogleMap(CameraPosition cameraPosition) {
        this.cameraPosition = cameraPosition != null ? cameraPosition
                : new CameraPosition(new LatLng(0, 0), DEFAULT_ZOOM);
    }

    static double zoomFor(double degrees, int pixels) {
        return Math.log(pixels * 360.0 / (256.0 * degrees)) / Math.log(2);
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(options, markers);
        markers.add(marker);
        return marker;
    }

    /**
     * The markers on the map now, in the order they were added.
     */
    public List<Marker> getMarkers() {
        return new ArrayList<Marker>(markers);
    }

    public CameraPosition getCameraPosition() {
        return cameraPosition;
    }

    public void moveCamera(CameraUpdate update) {
        cameraPosition = update.apply(cameraPosition);
        if (onCameraChangeListener != null) {
            onCameraChangeListener.onCameraChange(cameraPosition);
        }
    }

    public void animateCamera(CameraUpdate update) {
        // Moves at once, unlike Google's, which animates the camera over time.
        moveCamera(update);
    }

    public void setOnCameraChangeListener(OnCameraChangeListener listener) {
        onCameraChangeListener = listener;
    }

    /**
     * The stand-in takes no taps, so the listener is never called.
     */
    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
    }

    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        if (callback != null) {
            mainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onMapLoaded();
                }
            });
        }
    }

    /**
     * The stand-in draws no location layer.
     */
    public void setMyLocationEnabled(boolean enabled) {
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    public Projection getProjection() {
        double worldPixels = 256.0 * Math.pow(2, cameraPosition.zoom);
        double halfLon = WIDTH / 2.0 * 360.0 / worldPixels;
        double halfLat = HEIGHT / 2.0 * 360.0 / worldPixels * Math.cos(Math.toRadians(cameraPosition.target.latitude));
        LatLng target = cameraPosition.target;
        return new Projection(new VisibleRegion(new LatLngBounds(
                new LatLng(target.latitude - halfLat, target.longitude - halfLon),
                new LatLng(target.latitude + halfLat, target.longitude + halfLon))));
    }
}
