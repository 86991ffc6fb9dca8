package com.elralix.android.tracker;

import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.RemoteInput;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.BatteryManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import androidx.preference.PreferenceManager;
import app.tracker.ActivityUtils;
import app.tracker.NotificationType;
import app.tracker.TrackStorage;
import com.elralix.android.tracker.activity.StartStopServiceActivity;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;
import java.io.File;
import java.nio.file.Files;
import java.util.stream.Collectors;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetwork;
import standin.TrackingServer;

/** The tracking session runs whole against the stand-in server, reached through the connection settings. */
@RunWith(RobolectricTestRunner.class)
public class TrackingServiceTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private File data;
    private ServiceController<TrackingService> service;

    @Before
    public void startServer() throws Exception {
        data = Files.createTempDirectory("standin").toFile();
        server = new TrackingServer(0, data, 0).start();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("custom_server", true)
                .putString("server_address", "127.0.0.1").putString("server_port", "" + server.port()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
    }

    @After
    public void stopServer() throws Exception {
        if (service != null) service.destroy();
        server.stop();
    }

    private void startTracking() {
        ActivityUtils.tryStartTracking(app);
        Intent started = shadowOf(app).getNextStartedService();
        service = Robolectric.buildService(TrackingService.class, started).create().startCommand(0, 1);
    }

    private boolean logHas(String start) {
        synchronized (server) {
            return server.log.stream().anyMatch(l -> l.startsWith(start));
        }
    }

    /** A file of the stand-in's data folder. */
    private void put(String name, String content) throws Exception {
        File f = new File(data, name);
        f.getParentFile().mkdirs();
        Files.write(f.toPath(), content.getBytes("UTF-8"));
    }

    /** A GPS fix at lat/lon, taken now. */
    public static Location fix(double lat, double lon) {
        Location l = new Location(LocationManager.GPS_PROVIDER);
        l.setLatitude(lat);
        l.setLongitude(lon);
        l.setAccuracy(10f);
        l.setTime(System.currentTimeMillis());
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos());
        return l;
    }

    @Test
    public void positionsReachTheServerAndStopDisconnects() throws Exception {
        startTracking();
        await(() -> logHas("INIT protocol 16"));
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(52.5, 13.4));
        await(() -> logHas("RECORD") && server.log.stream().anyMatch(l -> l.contains("lat 52.5 lon 13.4")));
        ActivityUtils.stopTracking(app);
        await(() -> logHas("DISCONNECT"));
    }

    @Test
    public void positionsTakenOfflineGoOutWhenTheNetworkComesBack() throws Exception {
        int port = server.port();
        server.stop();
        startTracking();
        LocationManager lm = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).simulateLocation(fix(48.1, 11.6));
        TrackStorage storage = KoinJavaComponent.get(TrackStorage.class);
        await(() -> storage.getOldestRecords(25).stream().anyMatch(r -> r.getLatitude() == 48.1));
        server = new TrackingServer(port, data, 0).start();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        for (ConnectivityManager.NetworkCallback callback : shadowOf(cm).getNetworkCallbacks()) {
            callback.onAvailable(ShadowNetwork.newInstance(1));
        }
        await(() -> server.log.stream().anyMatch(l -> l.contains("lat 48.1 lon 11.6")));
        await(() -> storage.getOldestRecords(25).stream().noneMatch(r -> r.getLatitude() == 48.1));
    }

    @Test
    public void connectionLostWithoutLocationPermissionStopsTheService() throws Exception {
        startTracking();
        await(() -> logHas("INIT protocol 16"));
        shadowOf(app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        service.get().onConnectionLost(true);
        assertTrue(shadowOf(service.get()).isStoppedBySelf());
    }

    @Test
    public void initResultWithAnotherMarkerDisconnects() throws Exception {
        put("init_marker.txt", "0");
        startTracking();
        await(() -> logHas("DISCONNECT"));
        assertFalse(logHas("API_CALL place/list"));
    }

    @Test
    public void pushedPacketsActAndApiResponsesReachTheirCall() throws Exception {
        put("push/controls.hex", "01ff");
        put("push/server_time.txt", "" + (System.currentTimeMillis() / 1000 - 7200));
        put("push/status_request", "");
        put("api/dealer_get_ui_config.json", "{\"settings\":{\"privacy_policy_link\":\"https://policy.example\"}}");
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 50));
        startTracking();
        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        await(() -> logHas("STATUS battery 80") && prefs.isDifferentTime() && prefs.getPrivacyPolicyLink().equals("https://policy.example"));
        assertArrayEquals(new byte[] {1, -1}, prefs.getControls());
        String actions = shadowOf(app).getBroadcastIntents().stream().map(Intent::getAction).collect(Collectors.joining(" "));
        assertTrue(actions.contains("SERVICE_CONTROLS_CHANGED") && actions.contains("CHECK_TIME_DIFFERENCE"));
    }

    @Test
    public void changeAddressSwitchesServerAndReconnects() throws Exception {
        put("push/change_address.json", "{\"hostname\":\"localhost\"}");
        startTracking();
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("INIT") && l.contains("\"address\":\"localhost\"")));
        await(() -> "localhost".equals(PreferenceManager.getDefaultSharedPreferences(app).getString("server_address", null)));
    }

    @Test
    public void chargerPlugAndUnplugSwitchTheTrackingProfile() throws Exception {
        startTracking();
        assertTrue(service.get().getLocator().isPlugged()); // on battery: the battery profile
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 1));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(service.get().getLocator().isPlugged());
        Notification notice = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(2);
        assertTrue(notice.extras.getCharSequence(Notification.EXTRA_TEXT).toString().endsWith(app.getString(R.string.trackerCharging)));
        app.sendStickyBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_PLUGGED, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(service.get().getLocator().isPlugged());
    }

    @Test
    public void bootRestoresTrackingAndTheSchedule() {
        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        prefs.setServiceStarted(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(shadowOf(app).getNextStartedService().getBooleanExtra(ActivityUtils.EXTRA_AUTO_START, false));
        prefs.setScheduleEnabled(true);
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms().size());
    }

    @Test
    public void widgetsShowTheStateAndAct() {
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        AppWidgetManager widgets = AppWidgetManager.getInstance(app);
        int id = shadowOf(widgets).createWidget(Widget.class, R.layout.widget);
        int sos = shadowOf(widgets).createWidget(WidgetSos.class, R.layout.widget_sos);
        View button = shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetButton);
        assertEquals(R.drawable.widget_off, shadowOf(button.getBackground()).getCreatedFromResId());
        assertFalse(shadowOf(widgets).getViewFor(sos).findViewById(R.id.sosButton).isEnabled());
        button.performClick();
        Robolectric.buildActivity(StartStopServiceActivity.class, shadowOf(app).getNextStartedActivity()).create();
        service = Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idle();
        button = shadowOf(widgets).getViewFor(id).findViewById(R.id.widgetButton);
        assertEquals(R.drawable.widget_on, shadowOf(button.getBackground()).getCreatedFromResId());
        View sosButton = shadowOf(widgets).getViewFor(sos).findViewById(R.id.sosButton);
        assertTrue(sosButton.isEnabled());
        sosButton.performClick();
        assertEquals("com.elralix.xgps.tracker.SOS_BUTTON_CLICKED", shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void notificationsOnTheirChannelsAndTheChatReplyReachesTheServer() throws Exception {
        put("push/messages.txt", "7\t" + System.currentTimeMillis() + "\tHello driver\n");
        startTracking();
        assertEquals(NotificationType.SERVICE.getChannelId(), shadowOf(service.get()).getLastForegroundNotification().getChannelId());
        NotificationManager notifications = app.getSystemService(NotificationManager.class);
        await(() -> shadowOf(notifications).getNotification(2) != null);
        Notification chat = shadowOf(notifications).getNotification(2);
        assertEquals(NotificationType.CHAT.getChannelId(), chat.getChannelId());
        assertEquals("Hello driver", chat.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Bundle reply = new Bundle();
        reply.putCharSequence("DIRECT_REPLY_TEXT", "On my way");
        Intent filled = new Intent();
        RemoteInput.addResultsToIntent(chat.actions[0].getRemoteInputs(), filled, reply);
        chat.actions[0].actionIntent.send(app, 0, filled);
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("MESSAGE") && l.endsWith("text On my way")));
        // Only this app's own reply intent may speak for the user: the receiver is not exported.
        assertTrue(shadowOf(app).getRegisteredReceivers().stream().anyMatch(w -> w.intentFilter.hasAction(
                "com.elralix.xgps.tracker.ACTION_DIRECT_REPLY") && (w.flags & Context.RECEIVER_NOT_EXPORTED) != 0));
    }
}
