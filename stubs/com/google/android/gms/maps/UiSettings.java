/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 */
package com.google.android.gms.maps;

public final class UiSettings {

    /**
     * The stand-in draws no toolbar.
     */
    public void setMapToolbarEnabled(boolean enabled) {
    }
}
