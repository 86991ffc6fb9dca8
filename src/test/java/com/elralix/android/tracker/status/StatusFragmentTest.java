/*
 * Exercises the status tab that Main shows, against a TrackingServer that pushes a status bundle.
 * serve writes push files, starts the server, points the connection preferences at it, grants fine
 * location and marks the active network as having internet. Each test then builds Main, starts
 * TrackingService, and polls the status list until the pushed bundle is drawn. The first test
 * checks colours, the hint and the record sent when a status is picked. The second checks the
 * empty view, the supervisor lock, the blocked overlay shown and cleared by controls, and the hint
 * once tracking stops.
 */
package com.elralix.android.tracker.status;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.elralix.android.tracker.Main;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;
import com.linearlistview.LinearListView;
import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import standin.TrackingServer;

/** The status tab: statuses from the server's bundle, picked ones go to the server; locks, overlay, empty view. */
@RunWith(RobolectricTestRunner.class)
public class StatusFragmentTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    /**
     * Arguments come in pairs, a file name under push/ followed by its content, and an odd count
     * throws ArrayIndexOutOfBoundsException.
     */
    public static TrackingServer serve(String... pushFiles) throws Exception {
        File data = Files.createTempDirectory("standin").toFile();
        new File(data, "push").mkdirs();
        for (int i = 0; i < pushFiles.length; i += 2) Files.writeString(new File(data, "push/" + pushFiles[i]).toPath(), pushFiles[i + 1]);
        TrackingServer s = new TrackingServer(0, data, 0).start();
        Application app = RuntimeEnvironment.getApplication();
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("custom_server", true)
                .putString("server_address", "127.0.0.1").putString("server_port", "" + s.port()).commit();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The active network is given the internet capability.
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        NetworkCapabilities internet = ShadowNetworkCapabilities.newInstance();
        shadowOf(internet).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), internet);
        return s;
    }

    /**
     * Unlike PlaceSyncTest.await, idle() only runs tasks that are already due and does not advance
     * the clock. It tries up to 200 times with 50 ms sleeps.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * The listing offers statuses 1 and 2, and the last change sets status 1 at time 1000. Only
     * the first status's colour and the employee_controlled flag vary between tests.
     */
    static String bundle(boolean employee, String color) {
        return "{\"listing\":{\"id\":7,\"label\":\"Shift\",\"employee_controlled\":" + employee + ",\"entries\":[1,2]},"
                + "\"statuses\":[{\"id\":1,\"label\":\"Free\",\"color\":\"" + color + "\"},{\"id\":2,\"label\":\"Busy\",\"color\":\"FF0000\"}],"
                + "\"last_change\":{\"new_status_id\":1,\"changed\":1000}}";
    }

    /**
     * Reads the solid colour of the row's status swatch drawable.
     */
    private static int swatch(LinearListView list, int row) {
        return ((GradientDrawable) ((ImageView) list.getChildAt(row).findViewById(R.id.statusColor)).getDrawable()).getColor().getDefaultColor();
    }

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void pickedStatusReachesTheServerAndBecomesCurrent() throws Exception {
        server = serve("status_info_bundle.json", bundle(true, "00AA00"));
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        LinearListView list = main.findViewById(R.id.statusList);
        // Row 0 is activated because the bundle's last change picked status 1.
        await(() -> list.getChildCount() == 2 && list.getChildAt(0).isActivated());
        assertEquals("Busy", ((TextView) list.getChildAt(1).findViewById(R.id.statusName)).getText().toString());
        // The six-digit colour "00AA00" is shown fully opaque, as 0xFF00AA00.
        assertEquals(0xFF00AA00, swatch(list, 0));
        assertEquals(0xFFFF0000, swatch(list, 1));
        assertEquals(app.getString(R.string.statusHintEmployeeControlled), ((TextView) main.findViewById(R.id.statusHint)).getText().toString());

        // Picking Busy must send a RECORD containing event 5 and status_id 2, after which Busy is
        // the only activated row.
        list.getChildAt(1).performClick();
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("RECORD") && l.contains("event 5") && l.contains("{\"status_id\":2}")));
        assertTrue(list.getChildAt(1).isActivated());
        assertFalse(list.getChildAt(0).isActivated());
    }

    /** Empty list first; then a supervisor listing (a stale server change does not undo a newer local one) behind the overlay. */
    @Test
    public void emptyViewThenSupervisorLockAndBlockedOverlay() throws Exception {
        // employee_controlled is false, Free gets an empty colour, and controls.hex holds the byte
        // 05.
        server = serve("status_info_bundle.json", bundle(false, ""), "controls.hex", "05");
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        LinearListView list = main.findViewById(R.id.statusList);
        View overlay = main.findViewById(R.id.feature_blocked_overlay);
        TextView hint = main.findViewById(R.id.statusHint);
        // Before the service runs, no bundle has arrived, so only the empty view shows.
        assertEquals(View.VISIBLE, main.findViewById(R.id.statusListEmptyView).getVisibility());
        assertEquals(View.GONE, overlay.getVisibility());

        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        // A local change to status 2 stamped now is newer than the bundle's change at 1000. Busy
        // therefore stays activated below, even though the bundle says Free.
        prefs.changeStatus(2, System.currentTimeMillis());
        service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        // Waits for both the rows and the overlay, because they come from separate pushed files.
        await(() -> list.getChildCount() == 2 && overlay.getVisibility() == View.VISIBLE);
        assertEquals(app.getString(R.string.statusHintSupervisorControlled), hint.getText().toString());
        assertTrue(list.getChildAt(1).isActivated());
        // The empty colour string gives a swatch colour of 0.
        assertEquals(0, swatch(list, 0));
        // With a supervisor-controlled listing, rows take no clicks.
        assertFalse(list.getChildAt(0).hasOnClickListeners());
        // A controls broadcast with the bytes 5 and 2 must hide the overlay again.
        app.sendBroadcast(new Intent("com.elralix.xgps.tracker.SERVICE_CONTROLS_CHANGED").putExtra("controls", new byte[] {5, 2}));
        await(() -> overlay.getVisibility() == View.GONE);

        service.destroy();
        // Cleared so that the @After method does not destroy the service a second time.
        service = null;
        // Once the service is gone, the hint switches to the tracking-stopped text.
        await(() -> app.getString(R.string.statusTrackingStopped).equals(hint.getText().toString()));
    }
}
