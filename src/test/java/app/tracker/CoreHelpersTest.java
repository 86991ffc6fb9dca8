package app.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.os.BatteryManager;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start-up helpers: device-id rule, id grouping, power state, upload-id hash, throttle marks, tracking presets.
 * The plain Application keeps the app's start-up (Koin, upload service) out of these tests. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CoreHelpersTest {

    @Test
    public void deviceIdIsSevenToFourteenDigits() {
        assertTrue(DeviceIdValidationKt.isValid("1234567"));
        assertTrue(DeviceIdValidationKt.isValid("11345678901234"));
        assertFalse(DeviceIdValidationKt.isValid("123456"));
        assertFalse(DeviceIdValidationKt.isValid("12-4567"));
        assertFalse(DeviceIdValidationKt.isValid(null));
    }

    @Test
    public void deviceIdShownInGroupsOfFour() {
        assertEquals("1234 5678 9012 34", DeviceIdFormatter.splitByFour("12345678901234"));
    }

    @Test
    public void powerStateFromBatteryBroadcast() {
        Intent plugged = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_PLUGGED, BatteryManager.BATTERY_PLUGGED_AC)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_CHARGING);
        assertTrue(DeviceIdFormatter.isPowerConnected(plugged));
        assertTrue(DeviceIdFormatter.isCharging(plugged));
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_STATUS, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertFalse(DeviceIdFormatter.isPowerConnected(battery));
        assertFalse(DeviceIdFormatter.isCharging(battery));
        assertFalse(DeviceIdFormatter.isCharging(null));
    }

    @Test
    public void uploadIdHashIsStable() {
        assertEquals(IdHasher.hash("upload-1"), IdHasher.hash("upload-1"));
        assertTrue(IdHasher.hash("upload-1") != IdHasher.hash("upload-2"));
    }

    @Test
    public void clickGuardMarksAndClears() {
        ClickGuard.install(RuntimeEnvironment.getApplication());
        ClickGuard.clear("tag");
        assertFalse(ClickGuard.isWithin(TimeUnit.MINUTES, 1, "tag"));
        ClickGuard.record("tag");
        assertTrue(ClickGuard.isWithin(TimeUnit.MINUTES, 1, "tag"));
        assertTrue(ClickGuard.isThrottled(60_000, "tag"));
        ClickGuard.reset("tag");
        assertFalse(ClickGuard.hasRunWithin(TimeUnit.MINUTES, 1, "tag"));
    }

    @Test
    public void unknownTrackingModeIsSpecial() {
        assertEquals(TrackingMode.Special, TrackingMode.fromString("bogus"));
        assertEquals(TrackingMode.Driving, TrackingMode.fromString("Driving"));
    }
}
