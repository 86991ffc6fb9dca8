/*
 * Runs the first-run steps in one container. showNextStep shows the permission screen while
 * location is not permitted and the device set-up screen once it is. requestLocationPermissions
 * asks for foreground location, then for background location. The permission callback either loops
 * back into it for the background request or moves on to the next step. finishOnboarding clears
 * the first-run flag through PreferenceStorage, starts Main and closes this activity.
 */
package com.elralix.android.tracker.onboarding

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import app.tracker.BaseActivity
import app.tracker.ConfirmDialogs
import app.tracker.LocationPermissionFragment
import app.tracker.SetupDeviceFragment
import com.elralix.android.tracker.Main
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

/**
 * The first-run screens: the location permission (foreground, then background), then the device
 * set-up. Finishing it clears the first-run flag and opens the main screen.
 */
class OnboardingActivity : BaseActivity() {

    private val preferenceStorage: PreferenceStorage by inject()

    /**
     * Registered as a property initializer, so registration happens before the activity starts, as
     * the Activity Result API requires. After a foreground-only request, if location is now
     * permitted and background location is still missing, the callback asks again. Any result that
     * contains the background key moves on whether or not it was granted. For example, on API 29 a
     * granted fine request leads to one background request, then showNextStep, with no loop.
     */
    private val permissionRequest =
        registerForActivityResult(ActivityResultContracts.RequestMultiplePermissions()) { result ->
            if (!result.containsKey(Manifest.permission.ACCESS_BACKGROUND_LOCATION) &&
                ConfirmDialogs.isLocationPermitted(this) && needsBackgroundLocation()
            ) requestLocationPermissions() else showNextStep()
        }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_onboarding)
        // On recreation the fragment manager restores the step already shown, so a step is added
        // here only on first creation.
        if (savedInstanceState == null) showNextStep()
    }

    /**
     * Asks for foreground location first; once it is granted, for background location (API 29+,
     * where the system asks for it separately).
     */
    fun requestLocationPermissions() {
        // While ConfirmDialogs does not report location as permitted, fine and coarse are
        // requested together.
        if (!ConfirmDialogs.isLocationPermitted(this)) {
            permissionRequest.launch(
                arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION)
            )
        } else if (needsBackgroundLocation()) {
            // This result carries the background key, which tells the callback to stop asking and
            // show the next step.
            permissionRequest.launch(arrayOf(Manifest.permission.ACCESS_BACKGROUND_LOCATION))
        } else {
            showNextStep()
        }
    }

    fun finishOnboarding() {
        preferenceStorage.setFirstRun(false)
        startActivity(Intent(this, Main::class.java))
        // finish removes this activity, so leaving Main does not return to onboarding.
        finish()
    }

    /**
     * Below API 29 there is no separate background permission, so this is false there. On 29 and
     * above it stays true until background location is granted.
     */
    private fun needsBackgroundLocation(): Boolean =
        Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q &&
                ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_BACKGROUND_LOCATION) !=
                PackageManager.PERMISSION_GRANTED

    private fun showNextStep() {
        // The step is chosen from the current grants rather than a stored step, so denying again
        // shows the permission screen again.
        val fragment: Fragment =
            if (!ConfirmDialogs.isLocationPermitted(this)) LocationPermissionFragment() else SetupDeviceFragment()
        // replace removes whatever the container held, so only one step is shown at a time.
        supportFragmentManager.beginTransaction()
            .replace(R.id.onboardingContainer, fragment)
            .commit()
    }
}
