/*
 * Drives the place list screen end to end, and checks Place's matching helpers and the two place
 * comparators directly. The first test uses PlaceSyncTest's helpers to sync two places from a
 * local TrackingServer. It then feeds location fixes and opens the list tab in Main. It checks the
 * row text, the distance sort and its persistence, search narrowing with the empty view, and the
 * details intent that a row click starts. Sync and list updates arrive asynchronously, so each
 * check polls through PlaceSyncTest.await, which runs the main looper between tries. The second
 * test builds Place objects from JSON and needs neither server nor service.
 */
package com.elralix.android.tracker.place;

import static com.elralix.android.tracker.TrackingServiceTest.fix;
import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import app.PlaceSettingsStore;
import app.tracker.JsonMappers;
import app.tracker.PlaceDistanceComparator;
import app.tracker.PlaceLabelComparator;
import com.elralix.android.tracker.Main;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.place.entity.Place;
import com.elralix.android.tracker.place.entity.PlaceSortType;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import standin.TrackingServer;

/** The place list screen as Main's navigation reaches it; and the rules of its search and sort. */
@RunWith(RobolectricTestRunner.class)
public class PlaceListTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    /**
     * The service is destroyed before the server is stopped. Both are null-checked because the
     * comparator test never sets either field.
     */
    @After
    public void stop() throws Exception {
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    /** Each row's "label|address|distance". */
    private static List<String> rows(RecyclerView list) {
        // Only rows the RecyclerView has attached as children are read, so an item that has not
        // been laid out is missing from the result.
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.label)).getText() + "|" + ((TextView) row.findViewById(R.id.address)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.distanceText)).getText());
        }
        return rows;
    }

    /**
     * Sets the query without submitting it, then waits until the labels (the text before each
     * row's first '|') equal the given labels in order. With no labels, it waits for an empty
     * list.
     */
    private static void search(RecyclerView list, SearchView field, String text, String... labels) throws Exception {
        field.setQuery(text, false);
        await(() -> {
            List<String> seen = new ArrayList<>();
            for (String row : rows(list)) seen.add(row.substring(0, row.indexOf('|')));
            return seen.equals(Arrays.asList(labels));
        });
    }

    @Test
    public void listShowsSearchesSortsAndOpensDetails() throws Exception {
        server = PlaceSyncTest.connect(app);
        service = PlaceSyncTest.startService(app);
        // Waits until sync has stored both places, so the list has data when it first loads.
        await(() -> PlaceSyncTest.count(app, "SELECT count(*) FROM places") == 2);
        // The fix is at Depot North's exact latitude and longitude, so that place shows 0 m.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(52.6, 13.4));
        PreferenceStorage storage = KoinJavaComponent.get(PreferenceStorage.class);
        storage.setDeviceId("1234567");
        storage.setFirstRun(false);
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        ((BottomNavigationView) m.findViewById(R.id.mainBottomNavigation)).setSelectedItemId(R.id.placeListFragment);
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = m.findViewById(R.id.placeList);
        // Rows are in label order. Bakery lies 0.1 degrees of latitude south of the fix, about
        // 11.1 km at roughly 111 km per degree. Depot North lies on the fix itself.
        await(() -> rows(list).equals(Arrays.asList("Bakery|9 Mill St|11.1 km", "Depot North|1 Harbour Rd|0 m")));
        // Advances the main looper five simulated seconds before the next fix is fed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix(52.61, 13.4));
        // With the fix moved to 52.61, Depot North is 0.01 degrees away (1.1 km) and Bakery 0.11
        // degrees away (12.2 km).
        await(() -> rows(list).equals(Arrays.asList("Bakery|9 Mill St|12.2 km", "Depot North|1 Harbour Rd|1.1 km")));

        m.findViewById(R.id.sortButton).performClick();
        // Picks the distance entry of the sort popup that the click above opened.
        ShadowPopupMenu.getLatestPopupMenu().getMenu().performIdentifierAction(R.id.placeSortMenuDistance, 0);
        await(() -> rows(list).get(0).startsWith("Depot North|"));
        // The chosen sort is read back through a fresh PlaceSettingsStore, so it must have been
        // stored, not only applied to the list.
        assertEquals(PlaceSortType.distance, new PlaceSettingsStore(app).load().getSort());

        SearchView field = m.findViewById(R.id.filterField);
        // Matching ignores case: "bak" hits Bakery's label, and "MILL" hits Bakery's address.
        search(list, field, "bak", "Bakery");
        search(list, field, "MILL", "Bakery");
        // "Code 47" matches only through Depot North's text field value "code 4711", not its label
        // or address.
        search(list, field, "Code 47", "Depot North");
        // No place matches, so the list empties and the empty view must appear.
        search(list, field, "nowhere");
        assertEquals(View.VISIBLE, m.findViewById(R.id.emptyView).getVisibility());
        // Clearing the query restores both places, still in distance order.
        search(list, field, "", "Depot North", "Bakery");
        assertEquals(View.GONE, m.findViewById(R.id.emptyView).getVisibility());

        // Row 1 is Bakery, the place with id 2, so the details intent must carry 2 as its placeId.
        list.getChildAt(1).performClick();
        Intent details = shadowOf(m).getNextStartedActivity();
        assertEquals(PlaceDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2L, details.getLongExtra("placeId", -1));
    }

    /**
     * Builds a Place through the app's JSON mapper with id 1 and longitude 0. The more argument is
     * spliced inside the object, so it needs a leading comma.
     */
    private static Place place(String label, int lat, String more) throws Exception {
        return JsonMappers.MAPPER.readValue("{\"id\":1,\"label\":\"" + label + "\",\"location\":{\"lat\":" + lat + ",\"lng\":0}" + more + "}", Place.class);
    }

    @Test
    public void searchMatchesFieldsAndEmployeesAndComparatorsOrder() throws Exception {
        // The description and external_id are both searched, with case ignored. The employee field
        // holds employee id 7.
        Place p = place("x", 0, ",\"description\":\"Back DOOR\",\"external_id\":\"EXT-9\",\"fields\":{\"6\":{\"type\":\"employee\",\"value\":7}}");
        assertTrue(p.anyFieldsContain("door") && p.anyFieldsContain("ext-9"));
        assertFalse(p.anyFieldsContain("window"));
        assertTrue(p.anyEmployeeIsOneOf(Collections.singletonList(7L)));
        assertFalse(p.anyEmployeeIsOneOf(Collections.singletonList(8L)));

        // All three places sit on longitude 0 at latitudes 2, 3 and 1, so distance from (0, 0)
        // grows with latitude.
        Place b = place("beta", 2, ""), a = place("Alpha", 3, ""), c = place("gamma", 1, "");
        List<Place> places = new ArrayList<>(Arrays.asList(b, c, a));
        // The case-insensitive order puts "Alpha" before "beta" even though 'A' sorts before 'b'
        // only when case is ignored.
        places.sort(new PlaceLabelComparator(String.CASE_INSENSITIVE_ORDER));
        assertEquals(Arrays.asList(a, b, c), places);
        // Distances from (0, 0) are 1, 2 and 3 degrees for c, b and a, which gives the order c, b,
        // a.
        places.sort(new PlaceDistanceComparator(fix(0, 0)));
        assertEquals(Arrays.asList(c, b, a), places);
    }
}
