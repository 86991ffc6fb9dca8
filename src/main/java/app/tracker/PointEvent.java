/*
 * A map event that carries one map coordinate, read through getPoint.
 */
package app.tracker;

import com.mapbox.mapboxsdk.geometry.LatLng;

public interface PointEvent extends MapEvent {

    LatLng getPoint();
}
