/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 * The map shows as a plain grey panel; its GoogleMap keeps markers and camera in memory and is
 * handed to getMapAsync callers on the main thread, as Google's is once loaded.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class SupportMapFragment extends Fragment {

    private GoogleMapOptions options;
    private GoogleMap googleMap;

    public static SupportMapFragment newInstance(GoogleMapOptions options) {
        SupportMapFragment fragment = new SupportMapFragment();
        fragment.options = options;
        return fragment;
    }

    public void getMapAsync(final OnMapReadyCallback callback) {
        if (googleMap == null) {
            googleMap = new GoogleMap(options == null ? null : options.camera);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(googleMap);
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = new View(inflater.getContext());
        view.setBackgroundColor(0xFFE0E0E0);
        return view;
    }
}
