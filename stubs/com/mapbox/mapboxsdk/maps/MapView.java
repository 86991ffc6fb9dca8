// Stand-in for MapLibre's com.mapbox.mapboxsdk.maps.MapView (the real SDK draws through native libraries
// that cannot load here). A plain FrameLayout that owns one MapboxMap, hands it to getMapAsync callers
// once created (on a later pass of the main loop), and tells its change listeners when a style has loaded.
package com.mapbox.mapboxsdk.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {
    public static final int WILL_START_LOADING_MAP = 5;
    public static final int DID_FINISH_LOADING_MAP = 6;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<OnMapChangedListener> onMapChangedListeners = new ArrayList<>();
    private final List<OnMapReadyCallback> pendingCallbacks = new ArrayList<>();
    private MapboxMap mapboxMap;
    private boolean destroyed;

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mapboxMap == null && !destroyed) {
            mapboxMap = new MapboxMap(this);
            handler.post(this::deliverMap);
        }
    }

    /**
     * These lifecycle steps do nothing here; the real MapView starts, pauses and stops rendering
     * in them.
     */
    public void onStart() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onStop() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
        destroyed = true;
        pendingCallbacks.clear();
        onMapChangedListeners.clear();
        mapboxMap = null;
    }

    /** The callback gets the map on a later pass of the main loop, after onCreate. */
    public void getMapAsync(OnMapReadyCallback callback) {
        pendingCallbacks.add(callback);
        if (mapboxMap != null) handler.post(this::deliverMap);
    }

    private void deliverMap() {
        if (mapboxMap == null) return;
        List<OnMapReadyCallback> callbacks = new ArrayList<>(pendingCallbacks);
        pendingCallbacks.clear();
        for (OnMapReadyCallback callback : callbacks) {
            callback.onMapReady(mapboxMap);
        }
    }

    public void addOnMapChangedListener(OnMapChangedListener listener) {
        onMapChangedListeners.add(listener);
    }

    public void removeOnMapChangedListener(OnMapChangedListener listener) {
        onMapChangedListeners.remove(listener);
    }

    /**
     * Sends just these two events back to back, where the real map sends many while a style loads.
     */
    void onStyleLoaded() {
        handler.post(() -> {
            for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
                listener.onMapChanged(WILL_START_LOADING_MAP);
            }
            for (OnMapChangedListener listener : new ArrayList<>(onMapChangedListeners)) {
                listener.onMapChanged(DID_FINISH_LOADING_MAP);
            }
        });
    }

    public interface OnMapChangedListener {
        void onMapChanged(int change);
    }
}
