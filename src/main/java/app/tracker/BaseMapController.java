/*
 * Wraps a Mapbox map for the tracker screens, covering setup, style switching, label language,
 * markers and camera moves. The map arrives through onMapReady, which stores it, finds the MapView
 * and runs initMap, and only then runs callbacks queued by runWhenReady. initMap reads the
 * subclass's saved MapSettings, applies the map type and UI settings, and posts the first camera
 * move. onPause hands the camera to the subclass through saveSettings and keeps it for onResume to
 * restore. Most public and protected methods do nothing while mapboxMap is still null.
 */
package app.tracker;

import android.app.Activity;
import android.app.Fragment;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.mapbox.mapboxsdk.Mapbox;
import com.mapbox.mapboxsdk.annotations.IconFactory;
import com.mapbox.mapboxsdk.annotations.MarkerView;
import com.mapbox.mapboxsdk.annotations.MarkerViewOptions;
import com.mapbox.mapboxsdk.camera.CameraPosition;
import com.mapbox.mapboxsdk.camera.CameraUpdate;
import com.mapbox.mapboxsdk.camera.CameraUpdateFactory;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;
import com.mapbox.mapboxsdk.maps.MapFragment;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import com.mapbox.mapboxsdk.maps.OnMapReadyCallback;
import com.mapbox.mapboxsdk.maps.UiSettings;
import com.mapbox.mapboxsdk.style.layers.Layer;
import com.mapbox.mapboxsdk.style.layers.PropertyFactory;
import com.elralix.android.commons.map.MapSettings;
import com.elralix.xgps.tracker.R;

import java.security.InvalidParameterException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class BaseMapController implements
        MapLifecycle,
        MapboxMap.OnMapClickListener,
        MapboxMap.InfoWindowAdapter,
        MarkerFactory,
        MapboxMap.OnMarkerViewClickListener,
        OnMapReadyCallback {
    /**
     * Types drawn from Mapbox styles: setMapType caps their max zoom at 18 and localizes their
     * labels once each style loads.
     */
    private static final List<MapType> rasterMapTypes = Arrays.asList(
            MapType.mapbox,
            MapType.satellite,
            MapType.hybrid,
            MapType.terrain);
    /**
     * Languages whose locale is shown with the name_ru label field in applyLocalizedLabels.
     */
    private static final List cyrillicLanguages = Arrays.asList("ru", "kk", "uk", "be", "ba");

    protected final Activity activity;
    protected MapType mapType;

    // Для отложенного выполнения
    protected Handler handler = new Handler();

    /**
     * Shown only for the osmmapnik style and hidden for every other supported type.
     */
    private TextView attributionView;
    protected MapboxMap mapboxMap;
    protected PrefsStore preferences;
    protected MapView mapView;
    private View locationButton;
    /**
     * The first callback added before the map is ready; later ones wait in
     * morePendingReadyCallbacks.
     */
    private MapLifecycle.ReadyCallback pendingReadyCallback;
    private final List<MapLifecycle.ReadyCallback> morePendingReadyCallbacks = new ArrayList<>();
    /**
     * Set in onPause and used once by onResume, which then clears it.
     */
    private CameraPosition savedCameraPosition;

    public BaseMapController(Activity activity, TextView attributionView) {
        this.preferences = new PrefsStore(activity);
        this.attributionView = attributionView;
        this.activity = activity;
        // Sets up the Mapbox singleton from a string resource before any map view in this activity
        // is used.
        Mapbox.getInstance(activity, activity.getString(R.string.map_init));
    }

    protected abstract void onMapInitialized();
    protected abstract MapSettings getMapSettings();
    protected abstract void saveSettings(MapSettings settings);

    public MapType getMapType() {
        return mapType;
    }

    public PrefsStore getPreferences() {
        return preferences;
    }

    /**
     * Leaves mapView unchanged when the fragment is missing or its root view is not a MapView, so
     * later users of mapView check for null.
     */
    protected void findMapView() {
        Fragment mapFragment = findMapFragment();
        if (mapFragment != null) {
            View mapFragmentView = mapFragment.getView();
            if (mapFragmentView instanceof MapView) {
                mapView = (MapView) mapFragmentView;
            }
        }
    }

    private void initMap() {
        if (!isMapReady()) return;

        // A null ms means nothing was saved, so every setting below falls back to a default.
        MapSettings ms = getMapSettings();
        MapType initialType;

        // No support for google/wikimapia maps
        if (ms == null || (initialType = ms.type) == MapType.google || initialType == MapType.wikimapia) {
            initialType = MapType.mapbox;
        }
        // Types the map cannot show are swapped for mapbox above, so this call never throws at
        // startup.
        setMapType(initialType);

        mapboxMap.getMarkerViewManager().setOnMarkerViewClickListener(this);

        UiSettings uiSettings = mapboxMap.getUiSettings();
        uiSettings.setRotateGesturesEnabled(false);
        uiSettings.setZoomControlsEnabled(true);
        uiSettings.setTiltGesturesEnabled(false);
        mapboxMap.addOnMapClickListener(this);
        mapboxMap.setInfoWindowAdapter(this);

        // Without saved settings the camera goes to a fixed default center at zoom 12.
        CameraUpdate cameraTo =
                CameraUpdateFactory.newLatLngZoom(ms == null ? new LatLng(56.827431, 60.601887) : new LatLng(ms.lat, ms.lng),
                        ms == null ? 12.0 : ms.zoom);
        // The move runs on a later pass of the handler's looper, after onMapInitialized below has
        // returned; the runnable reads the field again and skips the move if the map has become
        // null by then.
        handler.post(new Runnable() {
            @Override
            public void run() {
                MapboxMap mbMap = mapboxMap;
                if (mbMap != null) {
                    mbMap.moveCamera(cameraTo);
                }
            }
        });

        onMapInitialized();
    }

    private MapFragment findMapFragment() {
        Fragment mapFragment = activity.getFragmentManager().findFragmentById(R.id.map_fragment);
        if (mapFragment instanceof MapFragment) {
            return (MapFragment) mapFragment;
        }
        return null;
    }

    public void setCameraListener(MapboxMap.OnCameraChangeListener cameraListener) {
        if (!isMapReady()) return;
        mapboxMap.setOnCameraChangeListener(cameraListener);
    }

    /**
     * Does nothing and keeps the old mapType when the map is not ready. A null argument means
     * mapbox.
     */
    public synchronized void setMapType(final MapType mapType) {
        if (!isMapReady()) return;
        MapType baseMapType = mapType;
        if (baseMapType == null) baseMapType = MapType.mapbox;

        int minZoom = baseMapType.minZoom;
        int maxZoom = baseMapType.maxZoom;
        // For example, a raster type with maxZoom 20 gets 18, while osmmapnik keeps its own
        // maximum.
        mapboxMap.setMaxZoomPreference(rasterMapTypes.contains(baseMapType) ? Math.min(18, maxZoom) : maxZoom);
        mapboxMap.setMinZoomPreference(minZoom);
        switch (baseMapType) {
            case satellite:
                mapboxMap.setStyleUrl("mapbox://styles/mapbox/satellite-v9");
                attributionView.setVisibility(View.GONE);
                break;
            case hybrid:
                mapboxMap.setStyleUrl("mapbox://styles/mapbox/satellite-streets-v9");
                attributionView.setVisibility(View.GONE);
                break;
            case mapbox:
                mapboxMap.setStyleUrl("mapbox://styles/mapbox/streets-v9");
                attributionView.setVisibility(View.GONE);
                break;
            case google:
                // The field is set only after the switch, so a throw here leaves the previous
                // mapType in place.
                throw new InvalidParameterException("Google map is unsupported by mapbox");
            case terrain:
                mapboxMap.setStyleUrl("mapbox://styles/mapbox/outdoors-v9");
                attributionView.setVisibility(View.GONE);
                break;
            case wikimapia:
                throw new InvalidParameterException("Wikimapia server logic is unsupported by mapbox");
            case osmmapnik:
                mapboxMap.setStyleUrl("https://tiles.map-provider.example/TILE_KEY_PLACEHOLDER/styles/basic-style/style.json");
                attributionView.setVisibility(View.VISIBLE);
        }

        // Labels can only be changed once the new style's layers exist, so a one-shot listener
        // waits for change 6 and then removes itself. Without mapView, no localization happens.
        if (mapView != null && rasterMapTypes.contains(baseMapType)) {
            mapView.addOnMapChangedListener(new MapView.OnMapChangedListener() {
                @Override
                public void onMapChanged(int change) {
                    if (change == 6) {
                        applyLocalizedLabels();
                        if (mapView != null) mapView.removeOnMapChangedListener(this);
                    }
                }
            });
        }
        this.mapType = baseMapType;
    }

    private void applyLocalizedLabels() {
        // Picks the label field for the device language; for example "uk" gives "{name_ru}", "de"
        // gives "{name_de}", and an unlisted language such as "it" gives "{name}".
        String language = activity.getResources().getConfiguration().locale.getLanguage().toLowerCase();
        String localizedTextField = "{" +
                (cyrillicLanguages.contains(language) ? "name_ru" :
                        "en".equalsIgnoreCase(language) ? "name_en" :
                                "es".equalsIgnoreCase(language) ? "name_es" :
                                        "fr".equalsIgnoreCase(language) ? "name_fr" :
                                                "de".equalsIgnoreCase(language) ? "name_de" :
                                                        "zh".equalsIgnoreCase(language) ? "name_zh" :
                                                                "ar".equalsIgnoreCase(language) ? "name_ar" : "name") +
                "}";
        // Each id is a label layer that may exist in the loaded style; ids that the style lacks
        // are skipped by setLabelProperties.
        setLabelProperties(localizedTextField, "country-label-sm");
        setLabelProperties(localizedTextField, "country-label-md");
        setLabelProperties(localizedTextField, "country-label-lg");
        setLabelProperties(localizedTextField, "marine-label-sm-ln");
        setLabelProperties(localizedTextField, "marine-label-sm-pt");
        setLabelProperties(localizedTextField, "marine-label-md-ln");
        setLabelProperties(localizedTextField, "marine-label-md-pt");
        setLabelProperties(localizedTextField, "marine-label-lg-ln");
        setLabelProperties(localizedTextField, "marine-label-lg-pt");
        setLabelProperties(localizedTextField, "state-label-sm");
        setLabelProperties(localizedTextField, "state-label-md");
        setLabelProperties(localizedTextField, "state-label-lg");
        setLabelProperties(localizedTextField, "place-residential");
        setLabelProperties(localizedTextField, "place-neighbourhood");
        setLabelProperties(localizedTextField, "place-suburb");
        setLabelProperties(localizedTextField, "place-hamlet");
        setLabelProperties(localizedTextField, "place-village");
        setLabelProperties(localizedTextField, "place-town");
        setLabelProperties(localizedTextField, "place-island");
        setLabelProperties(localizedTextField, "place-city-sm");
        setLabelProperties(localizedTextField, "place-city-md-s");
        setLabelProperties(localizedTextField, "place-city-md-n");
        setLabelProperties(localizedTextField, "place-city-lg-s");
        setLabelProperties(localizedTextField, "place-city-lg-n");
        setLabelProperties(localizedTextField, "water-label");
        setLabelProperties(localizedTextField, "waterway-label");
        setLabelProperties(localizedTextField, "motorway-junction");
        setLabelProperties(localizedTextField, "airport-label");
        setLabelProperties(localizedTextField, "rail-label");
        setLabelProperties(localizedTextField, "road-label-small");
        setLabelProperties(localizedTextField, "road-label-medium");
        setLabelProperties(localizedTextField, "road-label-large");
        setLabelProperties(localizedTextField, "poi-parks_scalerank4");
        setLabelProperties(localizedTextField, "poi-parks-scalerank3");
        setLabelProperties(localizedTextField, "poi-parks-scalerank2");
        setLabelProperties(localizedTextField, "poi-parks-scalerank1");
        setLabelProperties(localizedTextField, "poi-scalerank4-l15");
        setLabelProperties(localizedTextField, "poi-scalerank4-l1");
        setLabelProperties(localizedTextField, "poi-scalerank3");
        setLabelProperties(localizedTextField, "poi-scalerank2");
        setLabelProperties(localizedTextField, "poi-scalerank1");
    }

    private void selectMapTypeFromMenu(MenuItem item) {
        // A menu id that matches no type returns null and the click is ignored, leaving the check
        // marks unchanged.
        MapType mapType = MapType.fromMenuId(item.getItemId());
        if (mapType != null) {
            setMapType(mapType);
            item.setChecked(true);
        }
    }

    private void setLabelProperties(String localizedTextField, String layerId) {
        // Returns silently when the current style has no layer with this id.
        Layer defaultLayer = mapboxMap.getLayer(layerId);
        if (defaultLayer != null) {
            defaultLayer.setProperties(PropertyFactory.textField(localizedTextField));
        }
    }

    /**
     * Shows the location button only when location permission is granted. It also restores a
     * camera saved in onPause(), once, and then clears it.
     */
    @Override
    public void onResume() {
        // Checked on each resume because permission can change while the screen is in the
        // background.
        if (locationButton != null) {
            if (PermissionUtils.isLocationGranted(activity)) {
                locationButton.setVisibility(View.VISIBLE);
            } else {
                locationButton.setVisibility(View.GONE);
            }
        }

        if (isMapReady() && savedCameraPosition != null) {
            mapboxMap.moveCamera(CameraUpdateFactory.newCameraPosition(savedCameraPosition));
            savedCameraPosition = null;
        }
    }

    /**
     * The map may be delivered as null, in which case it stays not ready. The pending callbacks
     * run after initMap, in the order added, and are then dropped.
     */
    @Override
    public void onMapReady(MapboxMap _mapboxMap) {
        this.mapboxMap = _mapboxMap;
        if (mapboxMap == null) return;
        findMapView();
        initMap();

        if (pendingReadyCallback != null) {
            pendingReadyCallback.onReady();
            pendingReadyCallback = null;
        }
        // The queue is copied and emptied before any callback runs. Each callback then sees a
        // ready map, so a nested runWhenReady call runs at once and does not queue again.
        List<MapLifecycle.ReadyCallback> more = new ArrayList<>(morePendingReadyCallbacks);
        morePendingReadyCallbacks.clear();
        for (MapLifecycle.ReadyCallback callback : more) {
            callback.onReady();
        }
    }

    /**
     * Captures the camera both for restore in onResume() and for persistence through saveSettings.
     */
    @Override
    public void onPause() {
        if (!isMapReady()) return;

        // Kept in the field as well as passed to saveSettings, so onResume can restore it.
        this.savedCameraPosition = mapboxMap.getCameraPosition();
        MapSettings ms = new MapSettings(
                savedCameraPosition.target.getLatitude(),
                savedCameraPosition.target.getLongitude(),
                (float) savedCameraPosition.zoom, mapType, false);
        saveSettings(ms);
    }

    /**
     * Removes every annotation, so each addMarker or addInfoMarker call leaves only its own marker
     * on the map.
     */
    private void clearAnnotations() {
        mapboxMap.removeAnnotations();
        mapboxMap.clear();
    }

    /**
     * Returns 40 points spaced 9 degrees apart, so azimuths run from 0 to 351 and close a full
     * 360-degree ring around center at radiusInMeters.
     */
    public static List circlePoints(LatLng center, int radiusInMeters) {
        List points = new ArrayList<LatLng>(40);
        double azimuth = 0;
        for (int i = 0; i < 40; i++) {
            points.add(GeoMath.destination(center, radiusInMeters, azimuth));
            azimuth += 9;
        }
        return points;
    }

    /**
     * Animates over 1000 ms to the target and zoom; bearing and tilt are not set in the new
     * position.
     */
    protected void moveCamera(LatLng latLng, float zoom) {
        if (!isMapReady()) return;

        CameraUpdate cu = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .zoom(zoom)
                .build());
        mapboxMap.animateCamera(cu, 1000);
    }

    protected void fitBounds(LatLngBounds bounds) {
        // Padding drops to zero when the view is narrower or shorter than twice the padding. For
        // example, a 50-pixel-high view with 64 pixels of padding gets 0, because 50 is less than
        // 128.
        int padding = (int) (preferences.toPixels(32));
        final Fragment fragment = findMapFragment();
        try {
            // The map fragment may be missing; the resulting NPE is only logged
            View fragmentView = fragment.getView();
            if (fragmentView == null)
                return;
            int width = fragmentView.getMeasuredWidth();
            int height = fragmentView.getMeasuredHeight();
            if (width < padding * 2 || height < padding * 2)
                padding = 0;
        } catch (NullPointerException ex) {
            Logger.d(ex);
        }
        // When the view size cannot be read, the camera still moves with the unadjusted padding.
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(bounds, padding);
        mapboxMap.animateCamera(cu);
    }

    /**
     * The icon is centered on the position and the map is not checked for readiness, so callers
     * must know the map is ready.
     */
    protected MarkerView addMarker(LatLng position, Bitmap iconBitmap) {
        clearAnnotations();

        MarkerViewOptions moMarker = new MarkerViewOptions()
                .position(position)
                .anchor(0.5f, 0.5f)
                .infoWindowAnchor(0.5f, 0.5f);

        IconFactory iconFactory = IconFactory.getInstance(activity);

        moMarker.icon(iconFactory.fromBitmap(iconBitmap));
        return mapboxMap.addMarker(moMarker);
    }

    public MarkerView addInfoMarker(LatLng position, Bitmap iconBitmap, String title, String snippet) {
        if (!isMapReady()) return null;
        clearAnnotations();

        // Anchored at the bottom center, so the bottom edge of the icon sits on the position.
        MarkerViewOptions moMarker = new MarkerViewOptions()
                .position(position)
                .anchor(0.5f, 1.0f)
                .infoWindowAnchor(0.5f, 0.5f);

        IconFactory iconFactory = IconFactory.getInstance(activity);

        moMarker.icon(iconFactory.fromBitmap(iconBitmap));
        // Null title or snippet leaves that field unset on the options.
        if (title != null) {
            moMarker.title(title);
        }
        if (snippet != null) {
            moMarker.snippet(snippet);
        }
        return mapboxMap.addMarker(moMarker);
    }

    @Override
    public void onStart() {
        // Forwards the start event only when findMapView has found a MapView.
        if (mapView != null)
            mapView.onStart();
    }

    @Override
    public MapMarker createMarkerItem(double latitude, double longitude, int z, Drawable icon,
                                      int dragMode, String title, String snippet) {
        // The marker gets this controller as its factory, so its later map work goes through this
        // class.
        return new MarkerImpl(this, latitude, longitude, z, icon, dragMode, title, snippet);
    }

    @Override
    public void checkCurrentMapType(Menu menu) {
        MapType target = getMapType();
        if (target != null) {
            MenuItem item = menu.findItem(target.menuId);
            if (item != null) {
                item.setChecked(true);
            }
        }
    }

    @Override
    public boolean isMapReady() {
        return mapboxMap != null;
    }

    /**
     * Runs at once when ready. Otherwise the first callback takes the single slot and later ones
     * go to the list, so onMapReady runs them in the order they were added.
     */
    @Override
    public void runWhenReady(ReadyCallback readyCallback) {
        if (isMapReady()) {
            readyCallback.onReady();
        } else if (pendingReadyCallback == null) {
            pendingReadyCallback = readyCallback;
        } else {
            morePendingReadyCallbacks.add(readyCallback);
        }
    }

    @Override
    public void showMapTypeMenu(View anchor) {
        final PopupMenu popup = new PopupMenu(activity, anchor);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.map_types, popup.getMenu());
        MapType target = getMapType();
        // With no map type yet, the method returns before show(), so no popup appears.
        if (target == null)
            return;
        MenuItem item = popup.getMenu().findItem(target.menuId);
        if (item != null) {
            item.setChecked(true);
        }
        // A choice applies the type through setMapType, which throws for types the map cannot
        // show.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                selectMapTypeFromMenu(item);
                return true;
            }
        });
        popup.show();
    }

    @Override
    public void focusOnEvent(MapEvent event) {
        if (!isMapReady())
            return;
        if (event instanceof BoundsEvent) {
            BoundsEvent boundsEvent = (BoundsEvent) event;
            LatLngBounds bounds = boundsEvent.getBounds();
            if (bounds == null) {
                if (!(event instanceof PointEvent))
                    return;
                PointEvent pointEvent = (PointEvent) event;
                moveCamera(pointEvent.getPoint(), 12f);
            } else {
                fitBounds(bounds);
            }
        }
    }
}
