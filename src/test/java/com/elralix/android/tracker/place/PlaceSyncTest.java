/*
 * Supplies the shared plumbing for the tracker tests and checks place sync itself. connect writes
 * a place/list answer into a temp data directory. It then empties the place tables, starts a
 * TrackingServer on that directory, points the app's connection preferences at the server and
 * grants fine location. startService starts TrackingService the way the app does. await and count
 * then poll the main looper and read the Room database until the sync results show up. Other test
 * classes reuse these static helpers, and the single test here checks that one connect fills both
 * tables and logs the place/list call.
 */
package com.elralix.android.tracker.place;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.database.Cursor;
import android.os.Looper;
import androidx.preference.PreferenceManager;
import androidx.sqlite.db.SupportSQLiteDatabase;
import app.tracker.ActivityUtils;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.storage.EntityRoomDatabase;
import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import standin.TrackingServer;

/** Place sync on connect: place/list from the stand-in fills the places and employees tables. */
@RunWith(RobolectricTestRunner.class)
public class PlaceSyncTest {
    /**
     * The place/list answer declares a text field with id 5 and an employee field with id 6. The
     * first place fills both fields and the second fills none. Both places carry an address, and
     * one employee with id 7 is listed.
     */
    static final String PLACES = "{\"entity\":{\"id\":1,\"type\":\"place\"},\"fields\":[{\"id\":5,\"label\":\"Gate\",\"type\":\"text\"},{\"id\":6,\"label\":\"Manager\",\"type\":\"employee\"}],"
            + "\"places\":[{\"id\":1,\"label\":\"Depot North\",\"location\":{\"lat\":52.6,\"lng\":13.4,\"address\":\"1 Harbour Rd\"},"
            + "\"fields\":{\"5\":{\"type\":\"text\",\"value\":\"code 4711\"},\"6\":{\"type\":\"employee\",\"value\":7}}},"
            + "{\"id\":2,\"label\":\"Bakery\",\"location\":{\"lat\":52.5,\"lng\":13.4,\"address\":\"9 Mill St\"}}],"
            + "\"employees\":[{\"id\":7,\"first_name\":\"Ann\",\"last_name\":\"Lee\"}]}";
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    /** Starts the stand-in with PLACES as its place/list answer and the tracking service connected to it. */
    public static TrackingServer connect(Application app) throws Exception {
        // Each call gets a fresh temp directory, so answers written by one test do not leak into
        // another.
        File data = Files.createTempDirectory("standin").toFile();
        new File(data, "api").mkdirs();
        // The server answers place/list from api/place_list.json under its data directory.
        Files.write(new File(data, "api/place_list.json").toPath(), PLACES.getBytes("UTF-8"));
        return connect(app, data, 0);
    }

    /**
     * Starts the stand-in on data (at port, 0 for any) and points the connection settings at it; the place tables start
     * empty, as the database instance outlives each test.
     */
    public static TrackingServer connect(Application app, File data, int port) throws Exception {
        // The tables are cleared through the raw writable database rather than through a DAO.
        SupportSQLiteDatabase db = EntityRoomDatabase.Companion.getInstance(app).getOpenHelper().getWritableDatabase();
        db.execSQL("DELETE FROM places");
        db.execSQL("DELETE FROM employees");
        // A port of 0 lets the server pick a free one, and the chosen port is then read back
        // through port().
        TrackingServer server = new TrackingServer(port, data, 0).start();
        // commit() writes synchronously, so the service reads the new address and port as soon as
        // it starts.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("custom_server", true)
                .putString("server_address", "127.0.0.1").putString("server_port", "" + server.port()).commit();
        // Fine location is granted before tracking starts.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        return server;
    }

    /**
     * Tries at most 200 times. Each round advances the main looper 500 simulated milliseconds and
     * sleeps 50 real ones, about 10 s of real time in all. The final assert fails the test if the
     * condition is still false.
     */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(500, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Returns 0 when the query yields no row.
     */
    static int count(Application app, String sql) {
        SupportSQLiteDatabase db = EntityRoomDatabase.Companion.getInstance(app).getOpenHelper().getReadableDatabase();
        try (Cursor c = db.query(sql)) {
            return c.moveToFirst() ? c.getInt(0) : 0;
        }
    }

    /** Starts tracking as the app does: the tracking service, connecting to the configured server. */
    public static ServiceController<TrackingService> startService(Application app) {
        // tryStartTracking only records a service start intent. The next line picks up that intent
        // and runs the service under Robolectric with flags 0 and start id 1.
        ActivityUtils.tryStartTracking(app);
        return Robolectric.buildService(TrackingService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
    }

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        server.stop();
    }

    @Test
    public void connectSyncsPlacesAndEmployees() throws Exception {
        server = connect(app);
        service = startService(app);
        // Polls on the employees table. The places are then checked without waiting.
        await(() -> count(app, "SELECT count(*) FROM employees") == 1);
        // Both places in PLACES carry an address, so both must be stored with a non-null address.
        assertEquals(2, count(app, "SELECT count(*) FROM places WHERE address IS NOT NULL"));
        // The server log must record the place/list call.
        assertTrue(server.log.stream().anyMatch(l -> l.startsWith("API_CALL place/list")));
    }
}
