/*
 * Checks LocationFreshness.isFresh at its edges: a 50 m location exactly 600,000 ms old passes,
 * while a 200 m one, one 1 ms older than the limit, or null fails.
 */
package com.elralix.android.tracker.checkin;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.location.Location;
import android.os.SystemClock;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A check-in takes the last fix only while it is fresh: under 200 m accuracy, at most 10 minutes old. */
@RunWith(RobolectricTestRunner.class)
public class LocationFreshnessTest {
    private static Location fix(float accuracy, long ageMs) {
        // Sets the clock to one hour first so that subtracting the largest age tested still leaves
        // a positive stamp: 3,600,000 − 600,001 = 2,999,999 ms.
        SystemClock.setCurrentTimeMillis(3_600_000L);
        Location l = new Location("gps");
        l.setAccuracy(accuracy);
        // The age is applied to elapsed-realtime nanos, so ageMs is multiplied by 1,000,000.
        l.setElapsedRealtimeNanos(SystemClock.elapsedRealtimeNanos() - ageMs * 1_000_000L);
        return l;
    }

    @Test
    public void freshOnlyWhenAccurateAndRecent() {
        assertTrue(LocationFreshness.isFresh(fix(50f, 600_000L)));
        // 200 m fails even with zero age, so the accuracy bound excludes 200 itself.
        assertFalse(LocationFreshness.isFresh(fix(200f, 0L)));
        assertFalse(LocationFreshness.isFresh(fix(50f, 600_001L)));
        assertFalse(LocationFreshness.isFresh(null));
    }
}
