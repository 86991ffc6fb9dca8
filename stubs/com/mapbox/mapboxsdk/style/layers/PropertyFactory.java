// Stand-in for MapLibre's com.mapbox.mapboxsdk.style.layers.PropertyFactory (the real SDK needs native
// libraries): only the text-field property the app sets.
package com.mapbox.mapboxsdk.style.layers;

public final class PropertyFactory {
    private PropertyFactory() {
    }

    public static PropertyValue<String> textField(String value) {
        return new PropertyValue<>("text-field", value);
    }
}
