// Stand-in for MapLibre's com.mapbox.mapboxsdk.style.layers.PropertyValue (the real SDK needs native libraries).
package com.mapbox.mapboxsdk.style.layers;

public class PropertyValue<T> {
    public final String name;
    public final T value;

    public PropertyValue(String name, T value) {
        this.name = name;
        this.value = value;
    }
}
