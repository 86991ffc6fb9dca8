/*
 * Drives the connection options screen under Robolectric, changing preferences only through their
 * own edit dialogs, as a user would. One test starts two local TrackingServer instances and the
 * real TrackingService. It points the port at the first server, then at the second, and waits for
 * an INIT line in each server's log to show the service reconnected after the change. The other
 * test enters invalid addresses and ports and checks that the stored values and the summary keep
 * the last valid ones. The enter helper is package-level and static so OptionsTest can import it.
 */
package com.elralix.android.tracker.options;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.SharedPreferences;
import android.os.Looper;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import androidx.preference.EditTextPreference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import app.tracker.ConnectionPreferencesFragment;
import com.elralix.android.tracker.TrackingService;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import standin.TrackingServer;

/** The connection screen: custom server, address and port; a valid change is stored and reconnects tracking. */
@RunWith(RobolectricTestRunner.class)
public class ConnectionOptionsTest {
    /**
     * Default shared preferences of the test application, where the screen's values are checked.
     */
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());

    private PreferenceFragmentCompat open() {
        // setup() brings the activity to resumed, so its preference fragment is already attached
        // as the first fragment.
        ConnectionOptionsActivity a = Robolectric.buildActivity(ConnectionOptionsActivity.class).setup().get();
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().getFragments().get(0);
    }

    /** Types the value in the preference's own dialog and presses OK. */
    static void enter(PreferenceFragmentCompat f, String key, String value) {
        f.findPreference(key).performClick();
        // Idling lets the dialog opened by the click be shown before getLatestDialog looks for it.
        shadowOf(Looper.getMainLooper()).idle();
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) d.findViewById(android.R.id.edit)).setText(value);
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idles again so the change from OK is applied before the caller reads preferences.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls up to 200 times with 50 ms sleeps, about ten seconds. Each round idles the main looper
     * so the service's posted work can progress, then matches log lines by prefix while holding
     * the server's monitor.
     */
    static void await(TrackingServer s, String what) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            synchronized (s) { if (s.log.stream().anyMatch(l -> l.startsWith(what))) return; }
            Thread.sleep(50);
        }
        throw new AssertionError("stand-in saw no " + what + ": " + s.log);
    }

    @Test
    public void portChangeReconnectsToTheNewServer() throws Exception {
        // Each server gets its own temporary directory; the ports the test enters come from
        // port().
        TrackingServer first = new TrackingServer(0, Files.createTempDirectory("a").toFile(), 0).start();
        TrackingServer second = new TrackingServer(0, Files.createTempDirectory("b").toFile(), 0).start();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceFragmentCompat f = open();
        ((androidx.preference.SwitchPreferenceCompat) f.findPreference("custom_server")).performClick();
        enter(f, "server_address", "127.0.0.1");
        enter(f, "server_port", "" + first.port());
        // Starts the service with flags 0 and start id 1.
        ServiceController<TrackingService> service = Robolectric.buildService(TrackingService.class).create().startCommand(0, 1);
        try {
            // The first server's INIT must be seen before the port changes, or the later wait
            // would not show a reconnection.
            await(first, "INIT");
            enter(f, "server_port", "" + second.port());
            await(second, "INIT");
            assertEquals("" + second.port(), prefs.getString("server_port", null));
        } finally {
            service.destroy();
            first.stop();
            second.stop();
        }
    }

    @Test
    public void invalidAddressOrPortIsRefusedAndNotStored() {
        PreferenceFragmentCompat f = open();
        f.findPreference("custom_server").performClick();
        enter(f, "server_address", "host.example");
        enter(f, "server_port", "8080");
        // One address contains a space and "!"; the other is empty.
        for (String bad : new String[] {"bad host!", ""}) enter(f, "server_address", bad);
        // 0 and 65536 lie outside 1 to 65535, and "80a" is not a number.
        for (String bad : new String[] {"0", "65536", "80a"}) enter(f, "server_port", bad);
        // The refused values left both stored preferences at the last accepted ones.
        assertEquals("host.example", prefs.getString("server_address", null));
        assertEquals("8080", prefs.getString("server_port", null));
        assertEquals("host.example", f.findPreference("server_address").getSummary().toString());
        // 65535, the top of the range, is accepted.
        enter(f, "server_port", "65535");
        assertEquals("65535", ((EditTextPreference) f.findPreference("server_port")).getText());
        assertTrue(prefs.getBoolean("custom_server", false));
    }
}
