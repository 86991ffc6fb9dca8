/*
 * Binds a MapView found in the inflated layout to the controller's lifecycle, forwarding create,
 * resume, pause, low-memory, save-state and destroy calls while the view exists. Saved map
 * settings are read from and written to a PreferenceStorage that is resolved through Koin on first
 * use. loadMap must follow onViewCreated, which locates the view, and requests the map
 * asynchronously with this controller as the callback. Fixes from onLocationChanged go to
 * locationSource, which is attached to the map on each activity resume once the map is non-null.
 */
package app.tracker;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.LatLng;
import com.elralix.android.commons.map.MapSettings;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.internal.Intrinsics;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

/**
 * Hosts the map view and passes lifecycle events on to it. Location fixes reach the map through
 * locationSource.
 */
public final class MapController extends MapHostBase implements LocationMapPresenter, KoinComponent {
    private MapView mapView;
    /**
     * Synchronized lazy around the Koin lookup: PreferenceStorage is resolved once, on the first
     * getPreferenceStorage call, and shared across threads.
     */
    private final Lazy storageLazy;
    private final PushLocationSource locationSource;

    private final PreferenceStorage getPreferenceStorage() {
        return (PreferenceStorage)this.storageLazy.getValue();
    }

    @Override
    public View getInfoContents(Marker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        return null;
    }

    /**
     * With getInfoContents also returning null, markers keep the map's default info window.
     */
    @Override
    public View getInfoWindow(Marker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        return null;
    }

    @Override
    public void loadMap() {
        // Throws when onViewCreated found no map view or onDestroy has cleared it; a map that is
        // already ready is not requested again.
        if (this.mapView == null) {
            throw new IllegalArgumentException("mapview not created");
        } else {
            if (!this.isMapReady()) {
                MapView view = this.mapView;
                if (view != null) {
                    view.getMapAsync(this);
                }
            }

        }
    }

    @Override
    protected void moveToCurrentLocation() {
        // Without fine location, the my-location layer is switched off.
        if (ContextCompat.checkSelfPermission(this.activity, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {
            this.map.setMyLocationEnabled(true);
            MapSettings mapSettings = this.getMapSettings3();
            // only recentre while the saved position is still the default one
            if (mapSettings != null && LocationUtils.isNear(mapSettings.lat, mapSettings.lng, 51.478786, 0.010675)) {
                Activity ctx = this.activity;
                Intrinsics.checkNotNullExpressionValue(ctx, "ctx");
                // With no last known location the camera is left unmoved; otherwise it jumps there
                // and keeps the saved zoom level.
                Location location = LocationUtils.getLastKnownLocation(ctx);
                if (location != null) {
                    CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), mapSettings.zoom);
                    Intrinsics.checkNotNullExpressionValue(cameraUpdate, "newLatLngZoom(\n         …gs.zoom\n                )");
                    this.map.moveCamera(cameraUpdate);
                }
            }
        } else {
            this.showMyLocation(false);
        }

    }

    @Override
    protected void onActivityResumed() {
        super.onActivityResumed();
        // My-location display follows whether the tracking service is currently active; the
        // location source is attached only while map is non-null.
        this.showMyLocation(TrackingService.Companion.getState().isActive());
        if (this.map != null) {
            this.map.setLocationSource(this.locationSource);
        }

    }

    @Override
    public void onLocationChanged(Location location) {
        Intrinsics.checkNotNullParameter(location, "location");
        // Hands the fix to locationSource, the source the map receives in onActivityResumed.
        this.locationSource.updateLocation(location);
    }

    @Override
    public void onMapClick(LatLng p0) {
        Intrinsics.checkNotNullParameter(p0, "p0");
    }

    @Override
    public void onMapLongClick(LatLng latLng) {
        Intrinsics.checkNotNullParameter(latLng, "latLng");
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        Intrinsics.checkNotNullParameter(marker, "marker");
        // Returning false keeps the map's default marker-click behaviour.
        return false;
    }

    @Override
    public void onPauseMap() {
        MapView view = this.mapView;
        if (view != null) {
            // The view is paused before the base-class pause runs, the same view-first order
            // onResumeMap uses.
            view.onPause();
        }

        super.onPauseMap();
    }

    @Override
    protected void applySettings(MapSettings settings) {
        Intrinsics.checkNotNullParameter(settings, "settings");
        // Settings persist to PreferenceStorage, the same store getMapSettings3 reads them back
        // from.
        this.getPreferenceStorage().setMapSettings(settings);
    }

    @Override
    public void onDestroy() {
        MapView view = this.mapView;
        if (view != null) {
            view.onDestroy();
        }

        // Clearing the reference turns later lifecycle forwards into no-ops and makes loadMap
        // throw.
        this.mapView = null;
    }

    @Override
    public void onLowMemory() {
        MapView view = this.mapView;
        if (view != null) {
            view.onLowMemory();
        }

    }

    @Override
    public void onResumeMap() {
        MapView view = this.mapView;
        if (view != null) {
            view.onResume();
        }

        super.onResumeMap();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        Intrinsics.checkNotNullParameter(outState, "outState");
        MapView view = this.mapView;
        if (view != null) {
            view.onSaveInstanceState(outState);
        }

    }

    @Override
    public void onViewCreated(Bundle savedInstanceState, View rootView) {
        Intrinsics.checkNotNullParameter(rootView, "rootView");
        // If the layout has no R.id.map view, mapView stays null and loadMap will throw; the maps
        // initializer runs either way.
        MapView view = rootView.findViewById(R.id.map);
        this.mapView = view;
        if (view != null) {
            view.onCreate(savedInstanceState);
        }

        MapsInitializer.initialize(this.activity);
    }

    @Override
    protected MapSettings getMapSettings3() {
        return this.getPreferenceStorage().getMapSettings();
    }

    @Override
    public Koin getKoin() {
        return KoinComponent.DefaultImpls.getKoin(this);
    }

    public MapController(Activity ctx, TextView legalNotice) {
        super(ctx, legalNotice, false);
        Intrinsics.checkNotNullParameter(ctx, "ctx");
        Intrinsics.checkNotNullParameter(legalNotice, "legalNotice");
        // Null qualifier and parameters ask Koin for the unqualified PreferenceStorage definition.
        this.storageLazy = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, new PreferenceStorageProvider(this, null, null));
        this.locationSource = new PushLocationSource();
    }
}
