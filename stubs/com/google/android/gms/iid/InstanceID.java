/*
 * Stand-in for Google Play services, which no registry serves: only the members the app calls.
 * The token source: each app instance gets a random token of its own, kept until it is cleared.
 * Without a connected network the token can't be had, as with Google's.
 */
package com.google.android.gms.iid;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.util.UUID;

public class InstanceID {

    private final Context context;
    private final SharedPreferences tokens;

    private InstanceID(Context context) {
        this.context = context;
        tokens = context.getSharedPreferences("com.google.android.gms.iid", Context.MODE_PRIVATE);
    }

    public static InstanceID getInstance(Context context) {
        return new InstanceID(context);
    }

    public synchronized String getToken(String authorizedEntity, String scope) throws IOException {
        NetworkInfo network = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        if (network == null || !network.isConnected()) {
            throw new IOException("SERVICE_NOT_AVAILABLE");
        }
        String key = authorizedEntity + "|" + scope;
        String token = tokens.getString(key, null);
        if (token == null) {
            // Google's tokens are issued by its servers; this one is a random hex string kept on
            // the device.
            token = UUID.randomUUID().toString().replace("-", "");
            tokens.edit().putString(key, token).commit();
        }
        return token;
    }
}
