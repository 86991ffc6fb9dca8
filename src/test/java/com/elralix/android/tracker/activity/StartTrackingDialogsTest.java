/*
 * Checks that ActivityUtils.tryStartTracking opens a dialog activity when tracking cannot simply
 * start, and that each dialog's buttons act. The first test grants fine location but turns
 * location off, then follows the started GpsDialog intent through its positive and negative
 * buttons. The second picks a network-based tracking mode and expects NoGooglePlayDialog carrying
 * a non-success result code. Both go through the PreferenceStorage that Koin supplies, so a flag
 * set in one step is read back in the next.
 */
package com.elralix.android.tracker.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import androidx.appcompat.app.AlertDialog;
import app.tracker.ActivityUtils;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.google.android.gms.common.ConnectionResult;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The dialogs that starting tracking opens: location off (GpsDialog), Play services missing. */
@RunWith(RobolectricTestRunner.class)
public class StartTrackingDialogsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Looked up from Koin rather than built here, so the test sets and reads the service-started
     * flag through the container.
     */
    private final PreferenceStorage storage = KoinJavaComponent.get(PreferenceStorage.class);

    /**
     * Presses a DialogInterface.BUTTON_* button on whichever dialog was shown most recently; the
     * cast needs that dialog to be an androidx AlertDialog.
     */
    private static void click(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
    }

    @Test
    public void locationOffAsksForSettingsOrStopsTracking() {
        // The permission is granted so that the disabled location provider is the reason
        // tryStartTracking returns false.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(app.getSystemService(LocationManager.class)).setLocationEnabled(false);
        assertFalse(ActivityUtils.tryStartTracking(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GpsDialog.class.getName(), intent.getComponent().getClassName());
        // The same intent is launched once per button, so each click acts on a fresh GpsDialog.
        GpsDialog yes = Robolectric.buildActivity(GpsDialog.class, intent).setup().get();
        click(DialogInterface.BUTTON_POSITIVE);
        // The positive button opens the system location settings screen from the dialog activity.
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(yes).getNextStartedActivity().getAction());
        // The flag is set first so the negative button's effect shows: afterwards it reads false
        // and the dialog activity is finishing.
        storage.setServiceStarted(true);
        GpsDialog no = Robolectric.buildActivity(GpsDialog.class, intent).setup().get();
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(storage.isServiceStarted());
        assertTrue(no.isFinishing());
    }

    @Test
    public void networkTrackingWithoutPlayServicesOffersThem() {
        storage.setTrackingModeString("Walking"); // its precision on battery uses the network (LBS)
        // Unlike the location case, tryStartTracking returns true here, yet it still starts
        // NoGooglePlayDialog.
        assertTrue(ActivityUtils.tryStartTracking(app));
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(NoGooglePlayDialog.class.getName(), intent.getComponent().getClassName());
        // Defaulting to SUCCESS makes the assertion fail when the "resultCode" extra is missing as
        // well as when it reports success.
        assertNotEquals(ConnectionResult.SUCCESS, intent.getIntExtra("resultCode", ConnectionResult.SUCCESS));
        Robolectric.buildActivity(NoGooglePlayDialog.class, intent).setup();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
