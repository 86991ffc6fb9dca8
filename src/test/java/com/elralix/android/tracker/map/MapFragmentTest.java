/*
 * Covers the map tab: which map MapFragment picks, markers that follow location updates, the
 * server's time warning, the map-type menu and its persistence, the LBS indicator driven by
 * connectivity broadcasts, and the check-in button driven by the controls broadcast. show() hosts
 * the fragment in a plain FragmentActivity, and CheckinActivityTest uses it too. Without Play
 * packages installed the presenter is a LocationMapView with a MapLibre MapView. The second test
 * installs two Play packages carrying signature bytes read from the Play services library, after
 * which the presenter is the Google MapController.
 */
package com.elralix.android.tracker.map;

import static com.elralix.android.tracker.TrackingServiceTest.fix;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.PreferenceManager;
import app.tracker.BaseMapController;
import app.tracker.ConnectionState;
import app.tracker.LocationMapView;
import app.tracker.MapController;
import app.tracker.MapType;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.android.tracker.task.form.TaskFormActivityTest;
import com.elralix.xgps.tracker.R;
import com.mapbox.mapboxsdk.maps.MapView;
import com.mapbox.mapboxsdk.maps.MapboxMap;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowPopupMenu;
import org.koin.java.KoinJavaComponent;
import standin.TrackingServer;

/** The map tab: the MapLibre map without Play services (the Google map with them), positions, warnings, map type, check-in button. */
@RunWith(RobolectricTestRunner.class)
public class MapFragmentTest {
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    /** The map tab as Main shows it: a MapFragment in an activity. */
    public static MapFragment show(FragmentActivity activity) {
        // The theme is set before the fragment is added so that its view inflates with AppTheme.
        activity.setTheme(R.style.AppTheme);
        MapFragment fragment = new MapFragment();
        // commitNow attaches the fragment synchronously, and the idle runs its posted work, so the
        // view exists when this returns.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        return fragment;
    }

    private static boolean markerAt(MapboxMap map, double lat) {
        // True only when the map exists and holds exactly one marker; the latitude is compared
        // exactly, so the value must reach the marker unchanged.
        return map != null && map.getMarkers().size() == 1 && map.getMarkers().get(0).getPosition().getLatitude() == lat;
    }

    /** While tracking runs: the last fix and each new one as the marker, the server's time warning with its
     * tracker://set_time link, the map type chosen from the menu kept for the next map, the LBS indicator without internet. */
    @Test
    public void followsPositionsAndShowsTheServersWarnings() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("tracking_type", "balanced").commit();
        // The server answers push/server_time.txt with 1000; the time warning checked below is
        // expected with this data.
        server = PlaceSyncTest.connect(app, TaskFormActivityTest.data("push/server_time.txt", "1000"), 0);
        service = PlaceSyncTest.startService(app);
        // The location is simulated only after the service is connected.
        PlaceSyncTest.await(() -> TrackingService.Companion.getState() == ConnectionState.CONNECTED);
        LocationManager lm = app.getSystemService(LocationManager.class);
        shadowOf(lm).simulateLocation(fix(52.5, 13.4));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = show(activity);
        // A one-element array so the map callback can hand its MapboxMap out of the lambda.
        MapboxMap[] map = new MapboxMap[1];
        ((MapView) fragment.requireView().findViewById(R.id.map)).getMapAsync(m -> map[0] = m);
        PlaceSyncTest.await(() -> markerAt(map[0], 52.5));
        // Sixty seconds of main-looper time pass before the second location is simulated.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(60));
        shadowOf(lm).simulateLocation(fix(52.6, 13.5));
        // The single marker moves to the new latitude; markerAt still requires exactly one marker.
        PlaceSyncTest.await(() -> markerAt(map[0], 52.6));

        TextView warning = fragment.requireView().findViewById(R.id.timeWarningText);
        PlaceSyncTest.await(() -> warning.getVisibility() == View.VISIBLE);
        URLSpan[] links = ((Spanned) warning.getText()).getSpans(0, warning.getText().length(), URLSpan.class);
        assertEquals("tracker://set_time", links[0].getURL());

        assertEquals(app.getString(R.string.mapTypeButton), ((TextView) fragment.requireView().findViewById(R.id.mapTypeButton)).getText().toString());
        fragment.requireView().findViewById(R.id.mapTypeButton).performClick();
        // Choosing satellite in the popup menu switches the style URL at once.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.mapTypeSatellite, 0);
        assertEquals("mapbox://styles/mapbox/satellite-v9", map[0].getStyleUrl());
        // After the fragment is removed the preference holds satellite, and a newly shown
        // fragment's controller reports satellite once its map is ready.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();
        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        assertEquals(MapType.satellite, prefs.getMapSettings().type);
        MapFragment next = show(activity);
        PlaceSyncTest.await(() -> ((BaseMapController) next.getMapPresenter()).isMapReady());
        assertEquals(MapType.satellite, ((BaseMapController) next.getMapPresenter()).getMapType());

        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        // Capabilities with INTERNET set on the active network, followed by a CONNECTIVITY_ACTION
        // broadcast, hide the LBS indicator; empty capabilities make it visible again.
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        TextView lbs = next.requireView().findViewById(R.id.lbsIndicator);
        assertEquals(View.GONE, lbs.getVisibility());
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), ShadowNetworkCapabilities.newInstance());
        activity.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, lbs.getVisibility());
    }

    /** With Play services on the device (signed as Google's), the map tab takes the Google map. */
    @Test
    public void takesTheGoogleMapWithPlayServices() throws Exception {
        // Reads the first element of the static array zza in class zzm through reflection, then
        // its zzf method's bytes, to use as the signature of the installed packages.
        Field certs = Class.forName("com.google.android.gms.common.zzm").getDeclaredField("zza");
        certs.setAccessible(true);
        Object cert = ((Object[]) certs.get(null))[0];
        Method bytes = Class.forName("com.google.android.gms.common.zzj").getDeclaredMethod("zzf");
        bytes.setAccessible(true);
        // Both packages are installed with those signature bytes so the library finds Play
        // services on the device.
        for (String name : new String[] {"com.google.android.gms", "com.android.vending"}) {
            PackageInfo p = new PackageInfo();
            p.packageName = name;
            // The version code is set high so that a version check does not reject the package.
            p.setLongVersionCode(999_999_999);
            p.signatures = new Signature[] {new Signature((byte[]) bytes.invoke(cert))};
            p.applicationInfo = new ApplicationInfo();
            p.applicationInfo.packageName = name;
            p.applicationInfo.enabled = true;
            shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(p);
        }
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = show(activity);
        // With the packages present the presenter is the Google MapController and the view a
        // Google MapView, whose map still becomes ready.
        assertTrue(fragment.getMapPresenter() instanceof MapController);
        assertTrue(fragment.requireView().findViewById(R.id.map) instanceof com.google.android.gms.maps.MapView);
        PlaceSyncTest.await(() -> fragment.getMapPresenter().isMapReady());
    }

    @Test
    public void controlsBroadcastShowsCheckinButton() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MapFragment fragment = show(activity);
        // Without Play packages the presenter is a LocationMapView.
        assertTrue(fragment.getMapPresenter() instanceof LocationMapView);

        View button = fragment.requireView().findViewById(R.id.checkinButton);
        // A controls extra of {7, 1} shows the button, and {7} hides it again; each broadcast is
        // handled once the main looper idles.
        activity.sendBroadcast(new Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED").putExtra("controls", new byte[] {7, 1}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, button.getVisibility());
        activity.sendBroadcast(new Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED").putExtra("controls", new byte[] {7}));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, button.getVisibility());
    }
}
