/*
 * Checks the task list's rules: each period's interval in a fixed zone, which statuses each filter
 * admits, and the order each sort gives. The task helper builds a Task from a JSON string through
 * the app's shared mapper. It sets only id, label, status, end time and latitude, and fills the
 * other fields with fixed values. TaskDaoTest reuses it.
 */
package com.elralix.android.tracker.task.entity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import app.tracker.JsonMappers;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.Interval;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The task list's period, filter and sort rules. */
@RunWith(RobolectricTestRunner.class)
public class TaskListRulesTest {
    /**
     * label and status are spliced into the JSON as they are, so they must not hold quotes or
     * backslashes, and status must be a name the Task mapping accepts.
     */
    static Task task(int id, String label, String status, long to, double lat) throws Exception {
        return JsonMappers.MAPPER.readValue("{\"id\":" + id + ",\"type\":\"task\",\"label\":\"" + label
                + "\",\"description\":\"\",\"status\":\"" + status + "\",\"from\":1,\"to\":" + to
                + ",\"creation_date\":1,\"min_arrival_duration\":0,\"min_stay_duration\":0,\"fields\":{}"
                + ",\"location\":{\"lat\":" + lat + ",\"lng\":0,\"radius\":100}}", Task.class);
    }

    @Test
    public void periodsAreWholeDaysAroundToday() {
        // A fixed zone keeps the day boundaries independent of the machine's zone.
        DateTimeZone zone = DateTimeZone.forID("Europe/Berlin");
        DateTime today = new DateTime(zone).withTimeAtStartOfDay();
        Interval t = TaskPeriod.TODAY.getInterval(zone);
        assertEquals(today, t.getStart());
        // A period ends one second before the next one starts, e.g. TODAY runs from 00:00:00 to
        // 23:59:59.
        assertEquals(today.plusDays(1).minusSeconds(1), t.getEnd());
        assertEquals(new Interval(today.minusDays(1), today.minusSeconds(1)), TaskPeriod.YESTERDAY.getInterval(zone));
        assertEquals(new Interval(today.plusDays(1), today.plusDays(2).minusSeconds(1)), TaskPeriod.TOMORROW.getInterval(zone));
        // WEEK is seven days counted from today, not the calendar week.
        assertEquals(new Interval(today, today.plusDays(7).minusSeconds(1)), TaskPeriod.WEEK.getInterval(zone));
        assertTrue(TaskPeriod.ALL.getInterval(zone).contains(today));
    }

    @Test
    public void filtersSplitFinishedFromOpen() throws Exception {
        // Four statuses count as finished and are refused by unfinished.
        for (String s : new String[] {"done", "failed", "delayed", "faulty"}) {
            assertTrue(TaskFilterType.finished.allows(task(1, "a", s, 0, 0)));
            assertFalse(TaskFilterType.unfinished.allows(task(1, "a", s, 0, 0)));
        }
        for (String s : new String[] {"unassigned", "assigned", "arrived"}) {
            assertTrue(TaskFilterType.unfinished.allows(task(1, "a", s, 0, 0)));
        }
        assertTrue(TaskFilterType.all.allows(task(1, "a", "done", 0, 0)));
    }

    @Test
    public void sortsByLabelEndTimeAndDistance() throws Exception {
        // Labels beta, Alpha, gamma; end times 3000, 2000, 1000; latitudes 2, 3, 1.
        Task b = task(1, "beta", "assigned", 3000, 2), a = task(2, "Alpha", "assigned", 2000, 3), c = task(3, "gamma", "done", 1000, 1);
        List<Task> list = new ArrayList<>(Arrays.asList(b, a, c));
        list.sort(TaskSortType.alphabetically.getComparator(null));
        assertEquals(Arrays.asList(a, b, c), list);
        list.sort(TaskSortType.endTime.getComparator(null));
        // By end time ascending, 1000, 2000, 3000 gives c, a, b.
        assertEquals(Arrays.asList(c, a, b), list);
        // A new Location sits at latitude 0, longitude 0, so distance follows latitude: c (1), b
        // (2), a (3).
        Location here = new Location("gps");
        list.sort(TaskSortType.distance.getComparator(here));
        assertEquals(Arrays.asList(c, b, a), list);
        // Without a location, the distance sort still reorders c, b, a into a, b, c, the same
        // order the alphabetical sort gives.
        list.sort(TaskSortType.distance.getComparator(null));
        assertEquals(Arrays.asList(a, b, c), list);
    }
}
