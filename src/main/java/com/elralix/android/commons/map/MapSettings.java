/*
 * Plain holder of map view settings, filled through its public fields or the full constructor.
 */
package com.elralix.android.commons.map;

import app.tracker.MapType;

/** Map view settings: center position, zoom, map type and traffic layer. */
public class MapSettings {

    /**
     * Neither constructor applies this value; the no-argument constructor leaves zoom at 0 and
     * type null.
     */
    public static final float DEFAULT_ZOOM = 16f;

    public double lat;
    public double lng;
    public float zoom;
    public MapType type;
    public boolean traffic;

    public MapSettings() {
    }

    public MapSettings(double lat, double lng, float zoom, MapType type, boolean traffic) {
        this.lat = lat;
        this.lng = lng;
        this.zoom = zoom;
        this.type = type;
        this.traffic = traffic;
    }

}
