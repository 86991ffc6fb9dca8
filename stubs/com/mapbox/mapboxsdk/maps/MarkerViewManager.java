// Stand-in for the Mapbox SDK's com.mapbox.mapboxsdk.maps.MarkerViewManager (the real SDK needs native
// libraries): holds the marker-view click listener.
package com.mapbox.mapboxsdk.maps;

public final class MarkerViewManager {
    private MapboxMap.OnMarkerViewClickListener onMarkerViewClickListener;

    /**
     * Only stored: nothing here ever calls it, whereas the real manager does on a marker-view
     * click.
     */
    public void setOnMarkerViewClickListener(MapboxMap.OnMarkerViewClickListener listener) {
        onMarkerViewClickListener = listener;
    }

    public MapboxMap.OnMarkerViewClickListener getOnMarkerViewClickListener() {
        return onMarkerViewClickListener;
    }
}
