/*
 * Sends debug lines to the Android log under one fixed tag, and runs String.format only when
 * arguments are given, so a message holding a literal % is logged as written.
 */
package com.galbeno.blackcar.util;

import android.util.Log;

/**
 * Debug logging with format arguments, under the app's tag.
 */
public final class Ln {

    private static final String TAG = "Taxi";

    private Ln() {
    }

    public static void d(String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args));
    }

    public static void d(Throwable throwable, String message, Object... args) {
        Log.d(TAG, args.length == 0 ? message : String.format(message, args), throwable);
    }
}
