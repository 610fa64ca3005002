package com.galbeno.blackcar.core;

import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Keeps the signed-in user in the preferences, so it outlives a restart of the app.
 */
public class CabUserManager {

    private static final String KEY = "cabUser";

    private final SharedPreferences prefs;
    private final Gson gson;

    public CabUserManager(SharedPreferences prefs, Gson gson) {
        this.prefs = prefs;
        this.gson = gson;
    }

    public CabUser getCabUser() {
        // Returns null when no user is stored, because Gson gives null for null JSON.
        return gson.fromJson(prefs.getString(KEY, null), CabUser.class);
    }

    /**
     * A null user clears the stored one.
     */
    public void setCabUser(CabUser cabUser) {
        // commit writes before returning, so the user is on disk once this method ends.
        prefs.edit().putString(KEY, cabUser == null ? null : gson.toJson(cabUser)).commit();
    }
}
