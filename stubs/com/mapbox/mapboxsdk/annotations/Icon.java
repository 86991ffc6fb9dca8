// Stand-in for MapLibre's com.mapbox.mapboxsdk.annotations.Icon (the real SDK needs native libraries).
package com.mapbox.mapboxsdk.annotations;

import android.graphics.Bitmap;

/**
 * With no equals override, icons compare by identity here, unlike the real Icon, which compares id
 * and bitmap.
 */
public class Icon {
    private final String id;
    private final Bitmap bitmap;

    Icon(String id, Bitmap bitmap) {
        this.id = id;
        this.bitmap = bitmap;
    }

    public String getId() {
        return id;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
