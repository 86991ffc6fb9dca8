/*
 * Robolectric tests of the app's first screens. The tests cover the effects of the Application's
 * onCreate, LaunchActivity's routing to EnterIDActivity on a first start, to OnboardingActivity
 * for a register link and to Main once onboarding is finished, and the no-invite button. Each
 * screen is built with Robolectric, clicked or called directly, and then asked which activity it
 * started. PreferenceStorage from Koin is the shared state between the steps: what EnterIDActivity
 * stores there decides where a later launch goes.
 */
package com.elralix.android.tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;
import androidx.preference.PreferenceManager;
import com.elralix.android.tracker.activity.EnterIDActivity;
import com.elralix.android.tracker.onboarding.NoInviteActivity;
import com.elralix.android.tracker.onboarding.OnboardingActivity;
import com.elralix.android.tracker.storage.PreferenceStorage;
import com.elralix.xgps.tracker.R;
import net.gotev.uploadservice.UploadServiceConfig;
import net.gotev.uploadservice.network.hurl.HurlStack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.koin.java.KoinJavaComponent;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

/** The start from the launcher through the first screens. */
@RunWith(RobolectricTestRunner.class)
public class StartFlowTest {
    private final android.app.Application app = RuntimeEnvironment.getApplication();
    /**
     * The asserts read back the device ID and server address that the screens write here.
     */
    private final PreferenceStorage storage = KoinJavaComponent.get(PreferenceStorage.class);

    /**
     * Robolectric's queue of started activities is drained one intent at a time, so each call
     * returns the next start, or null when the activity started no other.
     */
    private Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    /**
     * LaunchActivity only routes, so the result of a launch is the intent it starts.
     */
    private Intent launch(Intent intent) {
        return next(Robolectric.buildActivity(LaunchActivity.class, intent).setup().get());
    }

    @Test
    public void applicationOnCreateRunsWhole() {
        // onCreate leaves defaults in the preferences: the widget is on, and the start and finish
        // times are 900 and 1700.
        assertTrue(app instanceof TrackerApplication);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);
        assertTrue(prefs.getBoolean("widget_control", false));
        assertEquals(900, prefs.getInt("start_time", 0));
        assertEquals(1700, prefs.getInt("finish_time", 0));
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("UPLOAD_NOTIFICATION_CHANNEL_ID"));
        assertTrue(UploadServiceConfig.getHttpStack() instanceof HurlStack);
        assertFalse(shadowOf(app.getSystemService(ConnectivityManager.class)).getNetworkCallbacks().isEmpty());
    }

    @Test
    public void firstStartEntersIdThenOnboardingThenMain() {
        // A fresh test run has no device ID stored, so the launcher sends the user to enter one.
        Intent intent = launch(new Intent(app, LaunchActivity.class));
        assertEquals(EnterIDActivity.class.getName(), intent.getComponent().getClassName());
        EnterIDActivity enter = Robolectric.buildActivity(EnterIDActivity.class, intent).setup().get();
        EditText input = enter.findViewById(R.id.deviceIdInput);
        TextView status = enter.findViewById(R.id.statusText);
        // With the input empty, the length check fails first.
        enter.findViewById(R.id.nextButton).performClick();
        assertEquals(app.getString(R.string.shortLengthDeviceIdError), status.getText().toString());
        // Letters make the ID invalid, and the screen stays open.
        input.setText("12345abc");
        enter.findViewById(R.id.nextButton).performClick();
        assertEquals(app.getString(R.string.invalidDeviceId), status.getText().toString());
        assertFalse(enter.isFinishing());
        // The dashes and the space are dropped, so "123-45 67" is stored as "1234567" and the
        // screen moves on.
        input.setText("123-45 67");
        enter.findViewById(R.id.nextButton).performClick();
        assertEquals("1234567", storage.getDeviceId());
        intent = next(enter);
        assertEquals(OnboardingActivity.class.getName(), intent.getComponent().getClassName());
        OnboardingActivity onboarding = Robolectric.buildActivity(OnboardingActivity.class, intent).setup().get();
        assertTrue(onboarding.getSupportFragmentManager().findFragmentById(R.id.onboardingContainer)
                instanceof app.tracker.LocationPermissionFragment);
        onboarding.requestLocationPermissions();
        ShadowActivity.PermissionsRequest asked = shadowOf(onboarding).getLastRequestedPermission();
        shadowOf(app).grantPermissions(asked.requestedPermissions);
        // If the flag stays set, the activity would treat the next permission request as a second
        // one still pending.
        ReflectionHelpers.setField(onboarding, "mHasCurrentPermissionsRequest", false); // the request is answered, as the system does
        // PERMISSION_GRANTED is 0, so an all-zero result array reports every permission as
        // granted.
        onboarding.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[asked.requestedPermissions.length]);
        // Once foreground location is granted, background location is asked for next.
        assertEquals(Manifest.permission.ACCESS_BACKGROUND_LOCATION, shadowOf(onboarding).getLastRequestedPermission().requestedPermissions[0]);
        onboarding.finishOnboarding();
        assertEquals(Main.class.getName(), next(onboarding).getComponent().getClassName());
        // After onboarding, a new launch goes straight to Main.
        assertEquals(Main.class.getName(), launch(new Intent(app, LaunchActivity.class)).getComponent().getClassName());
    }

    @Test
    public void noInviteOpensNoInviteActivity() {
        EnterIDActivity enter = Robolectric.buildActivity(EnterIDActivity.class).setup().get();
        enter.findViewById(R.id.noInviteButton).performClick();
        assertEquals(NoInviteActivity.class.getName(), next(enter).getComponent().getClassName());
    }

    @Test
    public void registerLinkStoresIdAndServerOnFirstRegistration() {
        // The link brings the ID and the server as string extras, so EnterIDActivity is skipped.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("tracker://register"))
                .putExtra("deviceId", "7654321").putExtra("server", "127.0.0.1").putExtra("port", "5050");
        assertEquals(OnboardingActivity.class.getName(), launch(link).getComponent().getClassName());
        assertEquals("7654321", storage.getDeviceId());
        assertEquals("127.0.0.1", storage.getServerAddress());
    }
}
