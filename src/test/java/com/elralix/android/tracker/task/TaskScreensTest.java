/*
 * Checks the task list tab in Main, task details and route details against tasks synced before
 * each test by TaskSyncTest.sync from TaskSyncTest.data. The row helpers force a measure and
 * layout pass so that every list item becomes a child view that can be read. pick drives popup
 * menus, and tapped sends a real down and up pair so that links inside labels are hit. The list
 * test walks through distance text, pull to refresh, icons, opening tasks and routes, then sort,
 * filter and period, and finally checks that the settings were stored. The detail tests check the
 * displayed field values, the directions and form taps, and the checkpoint order.
 */
package com.elralix.android.tracker.task;

import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import app.tracker.PeriodSpinnerAdapter;
import app.tracker.TaskListSettingsStore;
import com.elralix.android.tracker.Main;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.TrackingServiceTest;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.task.entity.TaskFilterType;
import com.elralix.android.tracker.task.entity.TaskListSettings;
import com.elralix.android.tracker.task.entity.TaskPeriod;
import com.elralix.android.tracker.task.entity.TaskSortType;
import com.elralix.android.tracker.task.form.TaskFormActivity;
import com.elralix.xgps.tracker.R;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import org.joda.time.DateTime;
import org.joda.time.format.DateTimeFormat;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowPopupMenu;
import standin.TrackingServer;

/** The task list tab, task details and route details, on tasks synced from the stand-in (TaskSyncTest.data). */
@RunWith(RobolectricTestRunner.class)
public class TaskScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    /**
     * Each test starts only after the tasks are stored and the new-tasks notification is shown.
     */
    @Before
    public void sync() throws Exception {
        server = PlaceSyncTest.connect(app, TaskSyncTest.data(), 0);
        service = TaskSyncTest.sync(app);
    }

    @After
    public void stop() throws Exception {
        // Not null-checked: the @Before method always sets both fields or fails first.
        service.destroy();
        server.stop();
    }

    /** The rows of a list, laid out whole. */
    private static List<View> rows(RecyclerView list) {
        // Runs pending work first, then measures and lays out a 1000 by 5000 pixel area so the
        // RecyclerView attaches a child for each item that fits.
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static List<String> labels(RecyclerView list) {
        List<String> labels = new ArrayList<>();
        for (View row : rows(list)) labels.add(text(row, R.id.labelText));
        return labels;
    }

    /** Every text shown under view. */
    private static List<String> texts(View view, List<String> into) {
        // Only the view's own visibility is checked, so a visible TextView inside a hidden parent
        // is still collected.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) into.add(((TextView) view).getText().toString());
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) texts(((ViewGroup) view).getChildAt(i), into);
        }
        return into;
    }

    /**
     * The menu listener is called directly with the item, after the button click has opened the
     * popup.
     */
    private static void pick(Activity activity, int button, int item) {
        activity.findViewById(button).performClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().findItem(item));
    }

    /** The view with id in the list's rows. */
    private static <T extends View> T find(RecyclerView list, int id) {
        // Returns the first match in row order, or null if no row holds the id. It lays the list
        // out again on each call.
        for (View row : rows(list)) if (row.findViewById(id) != null) return row.findViewById(id);
        return null;
    }

    /** A finger's tap on the character at offset of label, as the list under the finger hands it on. */
    private static Intent tapped(Activity activity, View list, TextView label, int offset) {
        // The x coordinate is one pixel right of the start of the character at offset, and y is
        // half the label's height. label must sit inside list, or the walk up the parents below
        // never reaches list.
        float x = label.getLayout().getPrimaryHorizontal(offset) + label.getTotalPaddingLeft() + 1, y = label.getHeight() / 2f;
        // Adds each view's offset within its parent until list is reached, turning label
        // coordinates into list coordinates.
        for (View v = label; v != list; v = (View) v.getParent()) {
            x += v.getLeft();
            y += v.getTop();
        }
        // A down and an up at the same point make a tap, delivered through the list so that its
        // touch handling passes the tap on.
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        // Returns null if the tap started no activity.
        return shadowOf(activity).getNextStartedActivity();
    }

    private static Intent opened(Activity activity, View row) {
        row.performClick();
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void taskListTabNarrowsOrdersAndOpensTasks() throws Exception {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.mainBottomNavigation)).setSelectedItemId(R.id.taskListFragment);
        // The fix lies 0.01 degrees of latitude from Bravo delivery (52.51), which gives 1.1 km.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(TrackingServiceTest.fix(52.5, 13.4));
        await(() -> main.findViewById(R.id.recyclerView) != null);
        RecyclerView list = main.findViewById(R.id.recyclerView);
        // Alpha pickup is done, tomorrow's task is not listed, and the checkpoints stay off the
        // list. The three labels that remain are in label order.
        await(() -> labels(list).equals(Arrays.asList("Alpha pickup", "Bravo delivery", "Route North"))
                && text(rows(list).get(1), R.id.distanceText).equals("1.1 km"));

        // SwipeRefreshLayout keeps its refresh listener in a private field, so reflection calls it
        // the way a pull gesture would.
        Field swipe = SwipeRefreshLayout.class.getDeclaredField("mListener"); // a pull on the list
        swipe.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) swipe.get(main.findViewById(R.id.swipeRefresh))).onRefresh();
        // The refresh must cause a second task/list call after the one made at sync.
        await(() -> server.log.stream().filter(l -> l.startsWith("API_CALL task/list")).count() == 2);

        View bravo = rows(list).get(1);
        String day = DateTimeFormat.shortDate().print(DateTime.now());
        // Bravo delivery runs from 10:00 today for two hours, so both ends fall on today's short
        // date.
        assertEquals(day + " 10:00 AM - " + day + " 12:00 PM", text(bravo, R.id.periodText));
        assertEquals(R.drawable.ic_task_assigned,
                shadowOf(((ImageView) bravo.findViewById(R.id.taskStatusIcon)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.ic_task_done,
                shadowOf(((ImageView) rows(list).get(0).findViewById(R.id.taskStatusIcon)).getDrawable()).getCreatedFromResId());
        // Ordinary tasks open TaskDetailsActivity, and the route opens RouteDetailsActivity, each
        // with its task id.
        Intent details = opened(main, bravo);
        assertEquals(TaskDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(101, details.getIntExtra("taskId", -1));
        Intent route = opened(main, rows(list).get(2));
        assertEquals(RouteDetailsActivity.class.getName(), route.getComponent().getClassName());
        assertEquals(110, route.getIntExtra("taskId", -1));

        pick(main, R.id.sortButton, R.id.taskSortDistance);
        // Under the distance sort, Bravo delivery (1.1 km) leads Alpha pickup (0.1 degrees, 11.1
        // km).
        await(() -> labels(list).equals(Arrays.asList("Bravo delivery", "Alpha pickup", "Route North")));
        pick(main, R.id.filterButton, R.id.taskFilterMenuUnfinished);
        // The unfinished filter drops Alpha pickup, whose status is done.
        await(() -> labels(list).equals(Arrays.asList("Bravo delivery", "Route North")));
        Spinner period = main.findViewById(R.id.periodSpinner);
        period.setSelection(((PeriodSpinnerAdapter) period.getAdapter()).indexOf(TaskPeriod.TOMORROW));
        // Tomorrow's period shows only the task dated one day ahead.
        await(() -> labels(list).equals(Arrays.asList("Charlie tomorrow")));
        pick(main, R.id.filterButton, R.id.taskFilterMenuFinished);
        // No finished task falls tomorrow, so the list empties and the empty view shows.
        await(() -> labels(list).isEmpty() && main.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);

        // A fresh TaskListSettingsStore must read back the period, filter and sort picked above.
        TaskListSettings kept = new TaskListSettingsStore(app).getSettings();
        assertEquals(TaskPeriod.TOMORROW, kept.getPeriod());
        assertEquals(TaskFilterType.finished, kept.getFilterType());
        assertEquals(TaskSortType.distance, kept.getSortType());
    }

    @Test
    public void taskDetailsShowTheFieldsAndOpenTheForm() throws Exception {
        Intent intent = new Intent(app, TaskDetailsActivity.class).putExtra("taskId", 101);
        TaskDetailsActivity activity = Robolectric.buildActivity(TaskDetailsActivity.class, intent).setup().get();
        RecyclerView fields = activity.findViewById(R.id.fieldList);
        // The expected texts include each custom field type's value, the resolved employee name,
        // both file names and the form label. The phone value is shown with a leading plus.
        List<String> expected = Arrays.asList("Bravo delivery", "Assigned", "101 Harbour Rd", "Visit, see example.com",
                "Ring twice", "42", "ann@example.com", "+49 30 1234", "Ann Lee", "manual.pdf", "gate.jpg");
        await(() -> !rows(fields).isEmpty() && texts(fields, new ArrayList<>()).containsAll(expected));

        // The directions button's text colour must not be white.
        assertNotEquals(Color.WHITE, ((TextView) find(fields, R.id.directionsButton)).getCurrentTextColor()); // readable on white
        // The directions intent must carry the task's latitude, 52.51.
        assertTrue(opened(activity, find(fields, R.id.directionsButton)).getDataString().contains("52.51")); // directions to the task
        await(() -> activity.getMarker() != null); // the task's place on the map
        // Offset 0 is the first character of the form label, which is plain text, so the tap opens
        // the form for task 101.
        Intent opened = tapped(activity, fields, find(fields, R.id.formLabel), 0); // the form's name opens the form
        assertEquals(TaskFormActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(101, opened.getIntExtra("taskId", -1));
        // Offset 12 falls inside the link text after "Visit, see ", so the tap opens that link
        // instead of the form.
        assertEquals("http://example.com", tapped(activity, fields, find(fields, R.id.formLabel), 12).getDataString());
    }

    @Test
    public void routeDetailsListCheckpointsInOrder() throws Exception {
        Intent intent = new Intent(app, RouteDetailsActivity.class).putExtra("taskId", 110);
        RouteDetailsActivity activity = Robolectric.buildActivity(RouteDetailsActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // The route comes first, then its checkpoints by their order value. Stop A (order 1)
        // precedes Stop B even though Stop B comes first in the synced list.
        await(() -> labels(list).equals(Arrays.asList("Route North", "Stop A", "Stop B")));
        assertEquals("2", text(rows(list).get(2), R.id.numberText));
        // Row 2 is Stop B, task 112, and it opens in TaskDetailsActivity.
        Intent opened = opened(activity, rows(list).get(2));
        assertEquals(TaskDetailsActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(112, opened.getIntExtra("taskId", -1));
    }
}
