// Stand-in for MapLibre's com.mapbox.mapboxsdk.camera.CameraUpdate (the real SDK needs native libraries).
package com.mapbox.mapboxsdk.camera;

import com.mapbox.mapboxsdk.maps.MapboxMap;

public interface CameraUpdate {
    CameraPosition getCameraPosition(MapboxMap mapboxMap);
}
