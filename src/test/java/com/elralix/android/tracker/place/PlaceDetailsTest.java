/*
 * Drives PlaceDetailsActivity under Robolectric, opening it with a placeId extra. The first test
 * syncs places from a local TrackingServer through the running TrackingService and waits for two
 * rows in the places table. It then opens place 1, polls the field list's text until the expected
 * values appear, and checks the map marker and the Waze intent chosen through navi_app. The second
 * opens an id with no place and expects a not-found toast and the activity finishing.
 */
package com.elralix.android.tracker.place;

import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import androidx.recyclerview.widget.RecyclerView;
import com.elralix.android.tracker.TrackingService;
import com.elralix.xgps.tracker.R;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;
import standin.TrackingServer;

/** The place details screen of a synced place, its directions, and an unknown place. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1200dp") // room for every row
public class PlaceDetailsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    private ActivityController<PlaceDetailsActivity> open(long placeId) {
        // The id goes in as a long extra under "placeId"; setup() brings the activity to resumed.
        return Robolectric.buildActivity(PlaceDetailsActivity.class, new Intent(app, PlaceDetailsActivity.class).putExtra("placeId", placeId)).setup();
    }

    /**
     * Collects the text of every attached TextView depth-first; rows the list has not laid out are
     * not visited.
     */
    private static void texts(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) texts(((ViewGroup) v).getChildAt(i), out);
    }

    @Test
    public void detailsShowFieldsEmployeeMapAndDirectionsInTheChosenApp() throws Exception {
        server = PlaceSyncTest.connect(app);
        service = PlaceSyncTest.startService(app);
        // Both places must be synced before the screen is opened.
        await(() -> PlaceSyncTest.count(app, "SELECT count(*) FROM places") == 2);
        // Committed synchronously before the activity opens, so directions use Waze.
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("navi_app", "waze").commit();
        PlaceDetailsActivity a = open(1).get();
        RecyclerView fields = a.findViewById(R.id.fieldList);
        List<String> seen = new ArrayList<>();
        // The list is read again on each poll because rows may bind later; clearing drops texts
        // from the previous pass.
        await(() -> {
            seen.clear();
            texts(fields, seen);
            return seen.containsAll(Arrays.asList("Depot North", "1 Harbour Rd", "Gate", "code 4711", "Manager", "Ann Lee"));
        });
        await(() -> a.getMarker() != null);
        // The marker's latitude matches the 52.6 in the Waze link below.
        assertEquals(52.6, a.getMarker().getLatitude(), 1e-9);
        // An identity check that the fragment in the map container is the one the activity
        // exposes.
        assertTrue(a.getSupportFragmentManager().findFragmentById(R.id.map) == a.getMapFragment());

        // The directions button is a view inside the field list.
        fields.findViewById(R.id.directionsButton).performClick();
        Intent directions = shadowOf(a).getNextStartedActivity();
        assertEquals("com.waze", directions.getPackage());
        assertEquals("waze://?ll=52.6,13.4&navigate=yes", directions.getDataString());
    }

    @Test
    public void unknownPlaceShowsNotFoundAndCloses() throws Exception {
        PlaceDetailsActivity a = open(99).get();
        // Waits until the activity closes itself, then checks the toast shown for the missing
        // place.
        await(a::isFinishing);
        assertEquals(app.getString(R.string.placeNotFoundMessage), ShadowToast.getTextOfLatestToast());
    }
}
