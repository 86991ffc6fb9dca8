/*
 * Runs the daily tracking schedule end to end under Robolectric. The alarms are set through
 * ScheduleManager, then each one is fired in turn with Joda's clock fixed just past its trigger
 * time. Firing the start alarm must start TrackingService and set the start alarm again for a
 * later time. Firing the stop alarm must clear the service-started preference and broadcast the
 * shutdown action. The fixed clock is static shared state, so the @After hook puts the system
 * clock back.
 */
package com.elralix.android.tracker.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.os.Looper;
import app.tracker.ScheduleManager;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.storage.PreferenceStorage;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/** The schedule's alarms start tracking at the start time and stop it at the stop time, each set again for the next day. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));

    /**
     * Finds the scheduled alarm whose PendingIntent carries the action; get() throws
     * NoSuchElementException when there is none, which fails the test at that step.
     */
    private ScheduledAlarm alarm(String action) {
        return alarms.getScheduledAlarms().stream()
                .filter(a -> action.equals(shadowOf(a.operation).getSavedIntent().getAction())).findFirst().get();
    }

    /** The schedule's clock (Joda's) stands just past the alarm's time, as when the alarm goes off. */
    private static void passTo(ScheduledAlarm alarm) {
        DateTimeUtils.setCurrentMillisFixed(alarm.triggerAtTime + 1000);
    }

    @After
    public void realClock() {
        // setCurrentMillisFixed is static, so without this reset every later test in the same JVM
        // would see the frozen time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    @Test
    public void alarmsStartAndStopTracking() {
        // Both are set before scheduling, so the code under test finds exact alarms allowed and
        // fine location granted.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        PreferenceStorage prefs = KoinJavaComponent.get(PreferenceStorage.class);
        prefs.setScheduleEnabled(true);
        // Called only after the schedule flag is on; the alarm lookups below need alarms carrying
        // each action.
        ScheduleManager.INSTANCE.scheduleAlarms(app);
        ScheduledAlarm start = alarm(ScheduleReceiver.ACTION_START);
        passTo(start);
        // fireAlarm sends the PendingIntent; idling the main looper then runs the receiver and any
        // work it posts before the checks.
        alarms.fireAlarm(start);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertTrue(alarm(ScheduleReceiver.ACTION_START).triggerAtTime > start.triggerAtTime); // set again, for the next day
        // Looked up after the start alarm fired, so this is whichever stop alarm is scheduled at
        // that point.
        ScheduledAlarm stop = alarm(ScheduleReceiver.ACTION_STOP);
        passTo(stop);
        alarms.fireAlarm(stop);
        shadowOf(Looper.getMainLooper()).idle();
        // The stop shows in two places: the stored started flag is cleared and a broadcast with
        // the shutdown action was sent.
        assertFalse(prefs.isServiceStarted());
        assertTrue(shadowOf(app).getBroadcastIntents().stream()
                .anyMatch(i -> "com.elralix.xgps.tracker.SHUTDOWN_SERVICE".equals(i.getAction())));
    }
}
