/*
 * Drives a minimal BaseMapController subclass through a real MapView under Robolectric.
 * readyController builds the view, asks for the map asynchronously and drains the main looper, so
 * the base class's ready handling has run before any assertion. The tests then check four things:
 * stored settings set the style, camera and zoom; onPause hands the current state to saveSettings;
 * null settings fall back to a default type and zoom; and ready callbacks queued early wait for
 * the map. A last test checks the circle geometry of circlePoints. Controller records what the
 * base class passes to its hooks in fields the tests read.
 */
package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.elralix.android.commons.map.MapSettings;
import com.mapbox.mapboxsdk.annotations.Marker;
import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The Mapbox map controller on the MapLibre stand-in: saved settings in, camera and type out, one marker at a time. */
@RunWith(RobolectricTestRunner.class)
public class BaseMapControllerTest {

    /**
     * Implements only the abstract hooks: the base class's behavior is observed through
     * onMapInitialized, getMapSettings and saveSettings, while registerMap requests the map with
     * this controller as callback and the other view and marker hooks do nothing or return null or
     * false.
     */
    static final class Controller extends BaseMapController {
        final MapSettings initial;
        /**
         * Last value the base class passed to saveSettings; it stays null until a save, such as
         * the one onPause triggers in the first test.
         */
        MapSettings saved;
        boolean initialized;

        Controller(Activity activity, TextView notice, MapSettings initial) {
            super(activity, notice);
            this.initial = initial;
        }

        @Override protected void onMapInitialized() { initialized = true; }
        @Override protected MapSettings getMapSettings() { return initial; }
        @Override protected void saveSettings(MapSettings settings) { saved = settings; }
        @Override public void onViewCreated(Bundle savedInstanceState, View rootView) { }
        @Override public void registerMap() { mapView.getMapAsync(this); }
        @Override public void onDestroy() { }
        @Override public void onLowMemory() { }
        @Override public void saveInstanceState(Bundle outState) { }
        @Override public View getInfoWindow(Marker marker) { return null; }
        @Override public void onMapClick(LatLng point) { }
        @Override public boolean onMarkerClick(Marker marker, View view, MapboxMap.MarkerViewAdapter adapter) { return false; }
    }

    /**
     * Order matters: the MapView must exist and have had onCreate before registerMap, and because
     * the map arrives asynchronously, idling the main looper is what lets the ready path run
     * before the controller is returned.
     */
    private static Controller readyController(MapSettings settings, TextView notice, Activity activity) {
        Controller controller = new Controller(activity, notice, settings);
        controller.mapView = new MapView(activity);
        controller.mapView.onCreate(null);
        controller.registerMap();
        ShadowLooper.idleMainLooper();
        return controller;
    }

    @Test
    public void savedSettingsAreAppliedAndSavedAgainOnPause() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        TextView notice = new TextView(activity);
        // The saved.lng and saved.zoom checks below show the argument order: latitude 55.75,
        // longitude 37.62, zoom 14, then the type.
        Controller controller = readyController(new MapSettings(55.75, 37.62, 14f, MapType.satellite, false), notice, activity);

        assertTrue(controller.isMapReady());
        assertTrue(controller.initialized);
        assertEquals(MapType.satellite, controller.getMapType());
        // The style URL follows the map type, and for this type the maximum zoom is 18.
        assertEquals("mapbox://styles/mapbox/satellite-v9", controller.mapboxMap.getStyleUrl());
        assertEquals(18.0, controller.mapboxMap.getMaxZoomLevel(), 0.0);
        assertEquals(55.75, controller.mapboxMap.getCameraPosition().target.getLatitude(), 1e-9);
        assertEquals(14.0, controller.mapboxMap.getCameraPosition().zoom, 1e-9);
        // The notice stays hidden for satellite; switching to osmmapnik below makes it visible.
        assertEquals(View.GONE, notice.getVisibility());

        // onPause passes the camera's current target and zoom, together with the type, to
        // saveSettings.
        controller.onPause();
        assertEquals(MapType.satellite, controller.saved.type);
        assertEquals(37.62, controller.saved.lng, 1e-9);
        assertEquals(14f, controller.saved.zoom, 0f);

        controller.setMapType(MapType.osmmapnik);
        assertEquals(View.VISIBLE, notice.getVisibility());
    }

    @Test
    public void noSettingsFallBackToMapboxAndOneMarkerIsShown() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Controller controller = readyController(null, new TextView(activity), activity);

        // With null settings the controller falls back to the mapbox type at zoom 12.
        assertEquals(MapType.mapbox, controller.getMapType());
        assertEquals(12.0, controller.mapboxMap.getCameraPosition().zoom, 1e-9);

        Bitmap icon = Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888);
        // addMarker followed by addInfoMarker leaves a single marker, the later titled one, so
        // each add replaces the marker already shown.
        controller.addMarker(new LatLng(1, 2), icon);
        controller.addInfoMarker(new LatLng(3, 4), icon, "title", null);
        assertEquals(1, controller.mapboxMap.getMarkers().size());
        assertEquals("title", controller.mapboxMap.getMarkers().get(0).getTitle());

        // A requested zoom of 30 is clamped to the map's maximum of 18, while the target is kept,
        // as longitude 20 shows.
        controller.moveCamera(new LatLng(10, 20), 30f);
        assertEquals(18.0, controller.mapboxMap.getCameraPosition().zoom, 1e-9);
        assertEquals(20.0, controller.mapboxMap.getCameraPosition().target.getLongitude(), 1e-9);
    }

    @Test
    public void readyCallbackWaitsForTheMap() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Controller controller = new Controller(activity, new TextView(activity), null);
        controller.mapView = new MapView(activity);
        boolean[] ran = new boolean[2];
        // Both callbacks are registered before the map exists, and neither runs at once.
        controller.runWhenReady(() -> ran[0] = true);
        controller.addReadyCallback(() -> ran[1] = true);
        assertFalse(ran[0]);
        // Only after onCreate, registerMap and a looper drain do both queued callbacks run.
        controller.mapView.onCreate(null);
        controller.registerMap();
        ShadowLooper.idleMainLooper();
        assertTrue(ran[0]);
        assertTrue(ran[1]);
    }

    @Test
    public void circleHasFortyPointsAtTheRadius() {
        LatLng center = new LatLng(56.8, 60.6);
        // circlePoints returns 40 points around the center; the raw List is cast per element.
        java.util.List points = BaseMapController.circlePoints(center, 1000);
        assertEquals(40, points.size());
        float[] distance = new float[1];
        LatLng north = (LatLng) points.get(0);
        // The first point's great-circle distance to the center, measured by
        // Location.distanceBetween, must be within 5 m of the 1000 m radius.
        android.location.Location.distanceBetween(center.getLatitude(), center.getLongitude(), north.getLatitude(), north.getLongitude(), distance);
        assertEquals(1000f, distance[0], 5f);
    }
}
