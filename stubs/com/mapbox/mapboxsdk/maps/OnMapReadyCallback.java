// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.OnMapReadyCallback (the real SDK needs native libraries).
package com.mapbox.mapboxsdk.maps;

public interface OnMapReadyCallback {
    void onMapReady(MapboxMap mapboxMap);
}
