package app.tracker;

import android.graphics.drawable.Drawable;

/**
 * Places markers on the map and moves the camera to them.
 */
public interface MarkerFactory {

    MapMarker createMarkerItem(double latitude, double longitude, int z, Drawable icon,
                               int dragMode, String title, String snippet);

    /**
     * Moves the camera to the event, for example a marker returned by createMarkerItem.
     */
    void focusOnEvent(MapEvent event);
}
