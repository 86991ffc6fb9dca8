/*
 * Drives the options screens with Robolectric: the tabbed OptionsActivity reached from Main, the
 * tracking and schedule switches of the general tab, the rows of the advanced tab, and the
 * notification, schedule and tracking preference screens. Helpers open a preference's dialog, set
 * its widget and press OK, idling the main looper after each step so posted work finishes before
 * anything is asserted. Results are read from PreferenceStorage, the default shared preferences,
 * the shadow alarm and notification managers and the intents the app started. Tests that need a
 * live tracker connect a TrackingServer and start TrackingService through PlaceSyncTest helpers;
 * the @After method shuts down whichever of the two was started.
 */
package com.elralix.android.tracker.options;

import static com.elralix.android.tracker.options.ConnectionOptionsTest.enter;
import static com.elralix.android.tracker.place.PlaceSyncTest.await;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.TimePicker;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.preference.ListPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.PreferenceManager;
import app.tracker.ActivityUtils;
import app.tracker.AdvancedOptionsFragment;
import app.tracker.ConnectionState;
import app.tracker.GenOptionsFragment;
import app.tracker.NotificationHelper;
import app.tracker.ScheduleManager;
import com.elralix.android.tracker.Main;
import com.elralix.android.tracker.TrackingService;
import com.elralix.android.tracker.place.PlaceSyncTest;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.android.tracker.view.OptionsSwitchItemView;
import com.elralix.xgps.tracker.R;
import com.google.android.material.tabs.TabLayout;
import java.lang.reflect.Field;
import java.time.Instant;
import java.time.LocalTime;
import java.time.ZoneId;
import java.util.List;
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
import org.robolectric.shadows.ShadowDialog;
import standin.TrackingServer;

/** The options tabs and the notification, schedule and tracking screens. */
@RunWith(RobolectricTestRunner.class)
public class OptionsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Taken from the Koin container rather than built here, so assertions use the object the
     * container hands out.
     */
    private final PreferenceStorage storage = KoinJavaComponent.get(PreferenceStorage.class);
    private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
    private TrackingServer server;
    private ServiceController<TrackingService> service;

    @Before
    public void setUp() throws Exception {
        // Forces 24-hour time, which the expected texts such as "08:00 - 17:30" and "00:05" rely
        // on.
        Settings.System.putString(app.getContentResolver(), Settings.System.TIME_12_24, "24");
        // Exact alarms are allowed by default so enabling the schedule arms alarms; one test turns
        // this off.
        ShadowAlarmManager.setCanScheduleExactAlarms(true);
        // ScheduleManager, one object per process, keeps the storage of the first test's application; give it this one's.
        Field delegate = ScheduleManager.class.getDeclaredField("storage$delegate");
        delegate.setAccessible(true);
        Object lazy = delegate.get(null);
        // Writing the lazy's cached _value replaces the storage it returns without running its
        // initializer; renaming either field makes setUp throw NoSuchFieldException.
        Field value = lazy.getClass().getDeclaredField("_value");
        value.setAccessible(true);
        value.set(lazy, storage);
    }

    @After
    public void stop() throws Exception {
        // Each is null unless the test started it.
        if (service != null) service.destroy();
        if (server != null) server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Selects the options tab at position and gives its page's fragment. */
    private static Fragment tab(OptionsActivity a, int position) {
        ((TabLayout) a.findViewById(R.id.optionsTabLayout)).getTabAt(position).select();
        idle();
        // The page fragments are children of the OPTIONS_TAG host, tagged "f" plus the position; a
        // page exists only after its tab is selected and the looper idled.
        Fragment host = a.getSupportFragmentManager().findFragmentByTag("OPTIONS_TAG");
        return host.getChildFragmentManager().findFragmentByTag("f" + position);
    }

    private static <T extends FragmentActivity> PreferenceFragmentCompat screen(Class<T> activity, String tag) {
        T a = Robolectric.buildActivity(activity).setup().get();
        idle();
        // The tag must match the activity's own fragment tag, or this returns null and the test
        // fails on first use.
        return (PreferenceFragmentCompat) a.getSupportFragmentManager().findFragmentByTag(tag);
    }

    /** Clicks the preference and gives the dialog it opens. */
    private static AlertDialog open(PreferenceFragmentCompat f, String key) {
        f.findPreference(key).performClick();
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static void ok(AlertDialog d) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Sets the time dialog's picker and presses OK; focus leaves the clock's hour header first, as a touch on a phone does. */
    private static void pick(AlertDialog d, int hour, int minute) {
        d.getButton(AlertDialog.BUTTON_POSITIVE).requestFocus();
        TimePicker picker = find(d.getWindow().getDecorView(), TimePicker.class);
        picker.setHour(hour);
        picker.setMinute(minute);
        ok(d);
    }

    /**
     * Depth-first search that checks the view itself before its children and returns the first
     * match in child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        // The instanceof test in the condition makes the loop run zero times for a view that is
        // not a group.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T found = find(((ViewGroup) v).getChildAt(i), type);
            if (found != null) return found;
        }
        return null;
    }

    private String started() {
        // getNextStartedActivity consumes the intent, so each call sees the next activity started.
        return shadowOf(app).getNextStartedActivity().getComponent().getClassName();
    }

    /** The time of day of the armed schedule alarm whose action ends with which. */
    private LocalTime alarm(String which) {
        // Scans every armed alarm and matches on the end of its action. The trigger time is
        // converted in the system zone and only its time of day is kept, so the date of the next
        // occurrence does not matter.
        for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(app.getSystemService(AlarmManager.class)).getScheduledAlarms()) {
            if (shadowOf(a.operation).getSavedIntent().getAction().endsWith(which)) {
                return Instant.ofEpochMilli(a.triggerAtTime).atZone(ZoneId.systemDefault()).toLocalTime();
            }
        }
        return null;
    }

    private static String summary(PreferenceFragmentCompat f, String key) {
        // String.valueOf turns a missing summary into "null" instead of throwing.
        return String.valueOf(f.findPreference(key).getSummary());
    }

    /** The GPS listener the running tracker has registered, if any. */
    private LocationListener gps() {
        List<LocationListener> l = shadowOf(app.getSystemService(LocationManager.class)).getLocationUpdateListeners(LocationManager.GPS_PROVIDER);
        // The last registered listener is returned; the tracking test compares identities to
        // detect that the tracker registered a new one.
        return l.isEmpty() ? null : l.get(l.size() - 1);
    }

    @Test
    public void optionsFromMainShowGeneralAndAdvancedTabs() {
        // Seven digits are shown grouped in fours, "1234 567".
        storage.setDeviceId("1234567");
        storage.setFirstRun(false);
        Main m = Robolectric.buildActivity(Main.class).setup().get();
        idle();
        ((Toolbar) m.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.optionsButton, 0);
        // The activity is built from the exact intent Main started from its toolbar menu.
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class, shadowOf(m).getNextStartedActivity()).setup().get();
        idle();
        TabLayout tabs = a.findViewById(R.id.optionsTabLayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("General", tabs.getTabAt(0).getText().toString());
        assertEquals("Advanced", tabs.getTabAt(1).getText().toString());
        assertTrue(tab(a, 0) instanceof GenOptionsFragment);
        AdvancedOptionsFragment advanced = (AdvancedOptionsFragment) tab(a, 1);
        assertEquals("1234 567", summary(advanced, "deviceId"));
    }

    @Test
    public void generalSwitchesTrackingAndTheSchedule() throws Exception {
        server = PlaceSyncTest.connect(app);
        // Times are stored as hour times 100 plus minutes: 800 is 08:00, 1730 is 17:30.
        prefs.edit().putInt("start_time", 800).putInt("finish_time", 1730).commit();
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        View general = tab(a, 0).requireView();
        OptionsSwitchItemView tracker = general.findViewById(R.id.trackerSwitch);
        TextView trackerTitle = tracker.findViewById(R.id.optionsSwitchTitle);

        service = PlaceSyncTest.startService(app); // started elsewhere: the switch follows
        // The switch is never touched here; it turns on because the service was started.
        await(() -> tracker.getSwitch().isChecked());
        assertEquals("Tracking is on", trackerTitle.getText().toString());
        // Turning the switch off stops tracking, which shows as the DISABLED state and a cleared
        // started flag.
        tracker.getSwitch().performClick();
        await(() -> TrackingService.Companion.getState() == ConnectionState.DISABLED);
        assertFalse(storage.isServiceStarted());
        assertEquals("Tracking is off", trackerTitle.getText().toString());
        // Turning it on again is checked only as a request to start TrackingService.
        tracker.getSwitch().performClick();
        assertEquals(TrackingService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

        OptionsSwitchItemView schedule = general.findViewById(R.id.scheduleSwitch);
        TextView hint = schedule.findViewById(R.id.optionsSwitchHint);
        assertEquals("08:00 - 17:30 every day", hint.getText().toString());
        schedule.getSwitch().performClick();
        assertTrue(storage.isScheduleEnabled());
        // Enabling the schedule arms one alarm at the start time and one at the stop time.
        assertEquals(LocalTime.of(8, 0), alarm("SCHEDULED_START"));
        assertEquals(LocalTime.of(17, 30), alarm("SCHEDULED_STOP"));
        assertEquals("08:00 - 17:30 every day", hint.getText().toString());
        schedule.getSwitch().performClick();
        assertFalse(storage.isScheduleEnabled());
        // Disabling cancels both, so neither action is found.
        assertNull(alarm("SCHEDULED_START"));
        assertNull(alarm("SCHEDULED_STOP"));
        // The row container, not its switch, opens the schedule screen.
        schedule.findViewById(R.id.container).performClick();
        assertEquals(ScheduleOptionsActivity.class.getName(), started());
        ShadowAlarmManager.setCanScheduleExactAlarms(false); // the system asks for the exact-alarm permission
        schedule.getSwitch().performClick();
        idle();
        // Without the permission the switch stays off and nothing is stored.
        assertFalse(schedule.getSwitch().isChecked() || storage.isScheduleEnabled());
        // The snackbar's action sends the user to the system's exact-alarm request screen.
        general.findViewById(com.google.android.material.R.id.snackbar_action).performClick();
        assertEquals(Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM, shadowOf(app).getNextStartedActivity().getAction());
    }

    @Test
    public void advancedShowsAndStoresItsRowsAndOpensTheScreens() throws Exception {
        // Fourteen digits are grouped in fours with a short tail: "1234 5678 9012 34".
        storage.setDeviceId("12345678901234");
        // Installing this package makes "Google Maps" appear as a navigation choice.
        PackageInfo maps = new PackageInfo();
        maps.packageName = "com.google.android.apps.maps";
        shadowOf(app.getPackageManager()).installPackage(maps);
        // A last-known GPS fix with 12 m accuracy, which the tech info row later reports.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setAccuracy(12f);
        fix.setTime(System.currentTimeMillis());
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        AdvancedOptionsFragment f = (AdvancedOptionsFragment) tab(a, 1);

        assertEquals("1234 5678 9012 34", summary(f, "deviceId"));
        enter(f, "deviceId", "7654321");
        // A letter and a six-digit value are both refused, so 7654321 stays stored.
        enter(f, "deviceId", "76543a1");
        enter(f, "deviceId", "123456");
        assertEquals("7654321", storage.getDeviceId());
        assertEquals("7654 321", summary(f, "deviceId"));

        ListPreference navi = f.findPreference("navi_app");
        AlertDialog list = open(f, "navi_app");
        assertArrayEquals(new CharSequence[] {"Google Maps", "No app"}, navi.getEntries());
        assertEquals("Google Maps", summary(f, "navi_app"));
        // Position 1 is "No app", stored as "manual".
        list.getListView().performItemClick(null, 1, 1);
        idle();
        assertEquals("manual", storage.getNaviApp());
        assertEquals("No app", summary(f, "navi_app"));

        // Before any tracking the queue is empty.
        await(() -> summary(f, "techInfo").equals("Records in queue: 0"));
        server = PlaceSyncTest.connect(app);
        service = PlaceSyncTest.startService(app);
        // A RECORD line on the server shows a record was sent before tracking stops.
        await(() -> server.log.stream().anyMatch(l -> l.startsWith("RECORD")));
        ActivityUtils.stopTracking(app);
        await(() -> summary(f, "techInfo").contains("acc = 12 m., src = gps"));

        assertEquals("3.15.0 (111)", summary(f, "versionApp"));
        f.findPreference("versionApp").performClick();
        // Clicking the version row copies the shown text to the clipboard.
        assertEquals("3.15.0 (111)", a.getSystemService(ClipboardManager.class).getPrimaryClip().getItemAt(0).getText().toString());

        f.findPreference("notifications_preferences_placeholder").performClick();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, shadowOf(app).getNextStartedActivity().getAction());
        f.findPreference("notification_preferences").performClick();
        assertEquals(NotificationOptionsActivity.class.getName(), started());
        f.findPreference("connection_preferences").performClick();
        assertEquals(ConnectionOptionsActivity.class.getName(), started());
        f.findPreference("tracking_preferences").performClick();
        assertEquals(TrackingOptionsActivity.class.getName(), started());
    }

    @Test
    public void disabledChatSwitchKeepsChatNotificationsAway() {
        NotificationOptionsActivity a = Robolectric.buildActivity(NotificationOptionsActivity.class).setup().get();
        idle();
        PreferenceFragmentCompat f = (PreferenceFragmentCompat) a.getSupportFragmentManager().getFragments().get(0);
        NotificationManager nm = app.getSystemService(NotificationManager.class);
        // One click turns chat notifications off.
        f.findPreference("chat_notifications").performClick();
        assertFalse(storage.isChatNotificationsEnabled());
        new NotificationHelper(app).showChatNotification("Call me");
        // Nothing is posted under notification id 2 while they are off.
        assertNull(shadowOf(nm).getNotification(2));
        f.findPreference("chat_notifications").performClick();
        new NotificationHelper(app).showChatNotification("Call me");
        assertEquals("Call me", shadowOf(nm).getNotification(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void scheduleTimeChangeRearmsTheSchedule() {
        // The schedule is enabled first, so a time change must re-arm the alarms.
        storage.setScheduleEnabled(true);
        PreferenceFragmentCompat f = screen(ScheduleOptionsActivity.class, "SCHEDULE_TAG");
        pick(open(f, "start_time"), 6, 30);
        // 06:30 is stored as 630.
        assertEquals(630, storage.getStartTime());
        assertEquals("06:30", summary(f, "start_time"));
        assertEquals(LocalTime.of(6, 30), alarm("SCHEDULED_START"));
        // The stop alarm still follows the finish time, whatever the screen shows.
        assertEquals(LocalTime.parse(summary(f, "finish_time")), alarm("SCHEDULED_STOP"));

        // Clearing the everyday switch leaves the single days as stored; turning off day 3 leaves
        // day 4 scheduled.
        f.findPreference("schedule_everyday").performClick();
        f.findPreference("schedule_day_3").performClick();
        assertFalse(storage.isScheduledEveryday());
        assertFalse(storage.isScheduledDay(3));
        assertTrue(storage.isScheduledDay(4));
    }

    @Test
    public void trackingChangesAreStoredAndRefreshTheRunningTracker() throws Exception {
        server = PlaceSyncTest.connect(app);
        service = PlaceSyncTest.startService(app);
        await(() -> gps() != null);
        // Kept to show, by identity, that the tracker registers a new listener after each change.
        LocationListener first = gps();
        PreferenceFragmentCompat f = screen(TrackingOptionsActivity.class, "TRACKING_OPTIONS_TAG");

        AlertDialog mode = open(f, "tracking_type");
        ((RadioButton) mode.findViewById(R.id.trackingModeBalanced)).performClick();
        String[] descriptions = app.getResources().getStringArray(R.array.trackingTypeDescriptions);
        // The mode description updates as soon as a mode is chosen, before OK.
        assertEquals(descriptions[2], ((TextView) mode.findViewById(R.id.trackModeDescription)).getText().toString());
        ok(mode);
        assertEquals("balanced", prefs.getString("tracking_type", null));
        assertEquals(descriptions[2], summary(f, "tracking_type"));
        // A different listener proves the running tracker picked up the new mode.
        await(() -> gps() != null && gps() != first);
        LocationListener second = gps();

        AlertDialog interval = open(f, "tracking_interval");
        find(interval.getWindow().getDecorView(), NumberPicker.class).setValue(60);
        ok(interval);
        // The tracking_interval key is read back through the battery interval getter.
        assertEquals(60, storage.getTrackingIntervalBattery());
        assertEquals("every 60 s", summary(f, "tracking_interval"));
        await(() -> gps() != null && gps() != second);
    }

    @Test
    public void summariesAndPickerBounds() {
        PreferenceFragmentCompat tracking = screen(TrackingOptionsActivity.class, "TRACKING_OPTIONS_TAG");
        // The summaries show the defaults before anything is changed.
        assertEquals("every 300 s", summary(tracking, "tracking_interval"));
        assertEquals("every 100 m", summary(tracking, "tracking_distance_plugged"));
        assertEquals("40°", summary(tracking, "tracking_angle"));
        // Each entry holds a key, the picker's minimum and its maximum.
        String[][] bounds = {{"tracking_interval", "5", "3600"}, {"tracking_distance", "0", "5000"}, {"tracking_angle_plugged", "5", "180"}};
        for (String[] b : bounds) {
            AlertDialog d = open(tracking, b[0]);
            NumberPicker picker = find(d.getWindow().getDecorView(), NumberPicker.class);
            assertEquals(b[0], Integer.parseInt(b[1]), picker.getMinValue());
            assertEquals(b[0], Integer.parseInt(b[2]), picker.getMaxValue());
            // The test expects an out-of-range value to leave the picker at its maximum, and that
            // maximum to be stored.
            picker.setValue(Integer.MAX_VALUE);
            ok(d);
            assertEquals(Integer.parseInt(b[2]), prefs.getInt(b[0], 0));
        }
        assertEquals("every 3600 s", summary(tracking, "tracking_interval"));
        assertEquals("180°", summary(tracking, "tracking_angle_plugged"));

        PreferenceFragmentCompat schedule = screen(ScheduleOptionsActivity.class, "SCHEDULE_TAG");
        // Each entry holds hour, minute and the stored value: 23:59 gives 2359, 0:05 gives 5.
        int[][] times = {{23, 59, 2359}, {0, 5, 5}};
        for (int[] t : times) {
            pick(open(schedule, "finish_time"), t[0], t[1]);
            assertEquals(t[2], storage.getStopTime());
        }
        // After the second pick the summary shows "00:05", padded to two-digit hours.
        assertEquals("00:05", summary(schedule, "finish_time"));

        OptionsActivity a = Robolectric.buildActivity(OptionsActivity.class).setup().get();
        assertEquals("Tasks of the last 7 days", summary((PreferenceFragmentCompat) tab(a, 1), "taskSyncTimeSpanDays"));
    }
}
