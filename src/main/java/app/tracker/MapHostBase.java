/*
 * Keeps the GoogleMap from onMapReady and configures it. It wires this object in as info window
 * adapter and click listeners, and applies the type, traffic and camera from getMapSettings3 or
 * defaults. On pause it hands the current camera, type and traffic to applySettings. Callers that
 * need the map go through runWhenReady: before the map exists their callbacks are queued and run
 * at the end of onMapReady, and afterwards they run at once. The MapLifecycle calls forward to the
 * abstract hooks that subclasses fill in, for example registerMap to loadMap and saveInstanceState
 * to onSaveInstanceState.
 */
package app.tracker;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import com.elralix.android.commons.map.MapSettings;
import com.elralix.xgps.tracker.R;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;

/**
 * Base of the Google map presenter: holds the GoogleMap once it arrives, applies the saved type and
 * camera, saves them again on pause and runs a callback once the map is ready.
 */
public abstract class MapHostBase implements MapLifecycle, OnMapReadyCallback, GoogleMap.InfoWindowAdapter,
        GoogleMap.OnMapClickListener, GoogleMap.OnMapLongClickListener, GoogleMap.OnMarkerClickListener {

    protected final Activity activity;
    protected final TextView legalNotice;
    protected final boolean trafficEnabled;
    protected GoogleMap map;
    protected MapType mapType;
    /**
     * The first callback registered before the map arrives; any further ones go to the list below,
     * in registration order.
     */
    private ReadyCallback pendingReadyCallback;
    private final List<ReadyCallback> morePendingReadyCallbacks = new ArrayList<>();

    protected MapHostBase(Activity activity, TextView legalNotice, boolean trafficEnabled) {
        this.activity = activity;
        this.legalNotice = legalNotice;
        this.trafficEnabled = trafficEnabled;
    }

    public abstract void loadMap();

    public abstract void onSaveInstanceState(Bundle outState);

    protected abstract void moveToCurrentLocation();

    protected abstract void applySettings(MapSettings settings);

    protected abstract MapSettings getMapSettings3();

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The Google map shows its own legal notice.
        legalNotice.setVisibility(View.GONE);
        map.setInfoWindowAdapter(this);
        map.setOnMapClickListener(this);
        map.setOnMapLongClickListener(this);
        map.setOnMarkerClickListener(this);
        MapSettings settings = getMapSettings3();
        // Without saved settings the map gets the google type and the constructor's traffic flag,
        // and the camera is left where the map put it.
        setMapType(settings == null ? MapType.google : settings.type);
        map.setTrafficEnabled(settings == null ? trafficEnabled : settings.traffic);
        if (settings != null) {
            map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(settings.lat, settings.lng), settings.zoom));
        }
        // Runs after the saved camera is applied, and before any waiting callbacks.
        moveToCurrentLocation();

        if (pendingReadyCallback != null) {
            pendingReadyCallback.onReady();
            pendingReadyCallback = null;
        }
        // The list is copied and emptied before any callback runs, so each queued callback runs
        // once.
        List<ReadyCallback> more = new ArrayList<>(morePendingReadyCallbacks);
        morePendingReadyCallbacks.clear();
        for (ReadyCallback callback : more) {
            callback.onReady();
        }
    }

    /**
     * Does nothing until the map has arrived. A null type, and each type without its own case
     * (mapbox, wikimapia, osmmapnik), resolves to google with the normal map and zoom 2 to 21. The
     * resolved type is what mapType keeps, so setting wikimapia makes getMapType return google.
     */
    public void setMapType(MapType type) {
        if (map == null) return;
        MapType target = type == null ? MapType.google : type;
        switch (target) {
            case satellite:
                map.setMapType(GoogleMap.MAP_TYPE_SATELLITE);
                break;
            case hybrid:
                map.setMapType(GoogleMap.MAP_TYPE_HYBRID);
                break;
            case terrain:
                map.setMapType(GoogleMap.MAP_TYPE_TERRAIN);
                break;
            default:
                target = MapType.google;
                map.setMapType(GoogleMap.MAP_TYPE_NORMAL);
        }
        map.setMinZoomPreference(target.minZoom);
        map.setMaxZoomPreference(target.maxZoom);
        mapType = target;
    }

    public MapType getMapType() {
        return mapType;
    }

    /** Shows the my-location layer only while enabled and location permission is granted. */
    protected void showMyLocation(boolean enabled) {
        if (map == null) return;
        // Permission is checked first. A SecurityException from the map is only logged at debug
        // level.
        boolean show = enabled && PermissionUtils.isLocationGranted(activity);
        try {
            map.setMyLocationEnabled(show);
        } catch (SecurityException ex) {
            Logger.d(ex);
        }
    }

    public void setLocationEnabled(boolean enabled) {
        showMyLocation(enabled);
    }

    protected void onActivityResumed() {
    }

    public void onResumeMap() {
        onActivityResumed();
    }

    /** Saves the camera and type so the next map starts where this one was left. */
    public void onPauseMap() {
        if (map == null) return;
        // The camera target and zoom are read at pause time, together with the resolved type and
        // the map's current traffic state.
        CameraPosition position = map.getCameraPosition();
        applySettings(new MapSettings(position.target.latitude, position.target.longitude, position.zoom,
                mapType, map.isTrafficEnabled()));
    }

    @Override
    public void registerMap() {
        loadMap();
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onResume() {
        onResumeMap();
    }

    @Override
    public void onPause() {
        onPauseMap();
    }

    @Override
    public void saveInstanceState(Bundle outState) {
        onSaveInstanceState(outState);
    }

    @Override
    public boolean isMapReady() {
        return map != null;
    }

    @Override
    public void runWhenReady(ReadyCallback readyCallback) {
        // When ready, the callback runs synchronously on the calling thread; otherwise it waits
        // for onMapReady.
        if (isMapReady()) {
            readyCallback.onReady();
        } else if (pendingReadyCallback == null) {
            pendingReadyCallback = readyCallback;
        } else {
            morePendingReadyCallbacks.add(readyCallback);
        }
    }

    @Override
    public void checkCurrentMapType(Menu menu) {
        // Leaves the menu unchanged until a type has been set.
        if (mapType == null) return;
        MenuItem item = menu.findItem(mapType.menuId);
        if (item != null) {
            item.setChecked(true);
        }
    }

    @Override
    public void showMapTypeMenu(View anchor) {
        final PopupMenu popup = new PopupMenu(activity, anchor);
        popup.getMenuInflater().inflate(R.menu.map_types, popup.getMenu());
        if (mapType == null) return;
        checkCurrentMapType(popup.getMenu());
        // Menu ids are resolved through MapType.fromMenuId. The Streets item gives mapbox, the
        // first type declared with that id, which setMapType then turns into google. An item with
        // no type is still consumed.
        popup.setOnMenuItemClickListener(item -> {
            MapType type = MapType.fromMenuId(item.getItemId());
            if (type != null) {
                setMapType(type);
                item.setChecked(true);
            }
            return true;
        });
        popup.show();
    }
}
