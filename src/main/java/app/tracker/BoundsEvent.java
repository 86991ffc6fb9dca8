/*
 * A map event type that also exposes a geographic bounding box.
 */
package app.tracker;

import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public interface BoundsEvent extends MapEvent {

    LatLngBounds getBounds();
}
