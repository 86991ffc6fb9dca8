// Stand-in for the Mapbox SDK's com.mapbox.mapboxsdk.maps.MapFragment (the real SDK needs native
// libraries): a framework Fragment whose view is a MapView.
package com.mapbox.mapboxsdk.maps;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * Only onCreate and onDestroy reach the MapView here; the real fragment forwards every lifecycle
 * step.
 */
public class MapFragment extends Fragment {
    private MapView map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        map = new MapView(inflater.getContext());
        map.onCreate(savedInstanceState);
        return map;
    }

    public void getMapAsync(OnMapReadyCallback onMapReadyCallback) {
        if (map != null) map.getMapAsync(onMapReadyCallback);
    }

    @Override
    public void onDestroyView() {
        if (map != null) map.onDestroy();
        map = null;
        super.onDestroyView();
    }
}
