package com.galbeno.blackcar.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the call in progress in the preferences, so it outlives a restart of the app.
 */
public class CabCallManager {

    private static final String KEY = "cabCall";

    private final SharedPreferences prefs;
    private final Gson gson;

    public CabCallManager(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    public CabCall getCabCall() {
        // Returns null when nothing is stored, because Gson gives null for null JSON.
        return gson.fromJson(prefs.getString(KEY, null), CabCall.class);
    }

    /**
     * A null call clears the stored one.
     */
    public void setCabCall(CabCall cabCall) {
        // commit writes before returning, so the call is on disk once this method ends.
        prefs.edit().putString(KEY, cabCall == null ? null : gson.toJson(cabCall)).commit();
    }
}
