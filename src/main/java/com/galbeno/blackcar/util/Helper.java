package com.galbeno.blackcar.util;

import android.content.Context;
import android.provider.Settings;

public final class Helper {

    private Helper() {
    }

    /**
     * The device's Android id, which the server keeps beside the push token.
     */
    public static String getDeviceID(Context context) {
        // Read from the system settings on every call; nothing is cached here.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
