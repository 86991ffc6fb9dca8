// Stand-in for MapLibre's com.mapbox.mapboxsdk.camera.CameraUpdateFactory (the real SDK needs native
// libraries). Bounds are fitted by centring on them at a zoom derived from their span.
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

public final class CameraUpdateFactory {
    private CameraUpdateFactory() {
    }

    public static CameraUpdate newCameraPosition(final CameraPosition cameraPosition) {
        return map -> cameraPosition;
    }

    public static CameraUpdate newLatLngZoom(final LatLng latLng, final double zoom) {
        return map -> new CameraPosition(latLng, zoom);
    }

    public static CameraUpdate newLatLngBounds(final LatLngBounds bounds, final int padding) {
        return map -> {
            // The padding is ignored here, while the real factory fits the bounds inside the view
            // less the padding.
            double span = Math.max(bounds.getLatitudeSpan(), bounds.getLongitudeSpan() / 2);
            double zoom = span <= 0 ? map.getMaxZoomLevel() : Math.log(180 / span) / Math.log(2);
            return new CameraPosition(bounds.getCenter(), Math.max(map.getMinZoomLevel(), Math.min(map.getMaxZoomLevel(), zoom)));
        };
    }
}
