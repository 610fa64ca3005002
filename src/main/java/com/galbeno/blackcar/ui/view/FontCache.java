/*
 * Keeps each Typeface in a static map, keyed by asset path, for the life of the process; the
 * method is synchronized so that concurrent first calls do not corrupt the HashMap.
 */
package com.galbeno.blackcar.ui.view;

import android.content.Context;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads each font from the assets once.
 */
public final class FontCache {

    private static final Map<String, Typeface> FONTS = new HashMap<String, Typeface>();

    private FontCache() {
    }

    public static synchronized Typeface getTypeFace(Context context, String assetPath) {
        Typeface typeface = FONTS.get(assetPath);
        if (typeface == null) {
            // createFromAsset fails on an asset path that does not exist, and nothing is cached in
            // that case.
            typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            FONTS.put(assetPath, typeface);
        }
        return typeface;
    }
}
