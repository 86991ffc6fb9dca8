// Stand-in for the Mapbox SDK's com.mapbox.mapboxsdk.annotations.MarkerView (the real SDK needs native
// libraries): a marker with anchors and visibility kept as state.
package com.mapbox.mapboxsdk.annotations;

import com.mapbox.mapboxsdk.geometry.LatLng;

/**
 * Visibility is only a field here; the SDK's setVisible also shows or hides the marker's view on
 * the map.
 */
public class MarkerView extends Marker {
    private final float anchorU;
    private final float anchorV;
    private final float infoWindowAnchorU;
    private final float infoWindowAnchorV;
    private boolean visible = true;

    MarkerView(MarkerViewOptions options) {
        super(options.getPosition(), options.getIcon(), options.getTitle(), options.getSnippet());
        anchorU = options.getAnchorU();
        anchorV = options.getAnchorV();
        infoWindowAnchorU = options.getInfoWindowAnchorU();
        infoWindowAnchorV = options.getInfoWindowAnchorV();
    }

    public float getAnchorU() {
        return anchorU;
    }

    public float getAnchorV() {
        return anchorV;
    }

    public float getInfoWindowAnchorU() {
        return infoWindowAnchorU;
    }

    public float getInfoWindowAnchorV() {
        return infoWindowAnchorV;
    }

    public void setVisible(boolean visible) {
        this.visible = visible;
    }

    public boolean isVisible() {
        return visible;
    }
}
