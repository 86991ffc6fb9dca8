/*
 * Lets the user type a device id, cleans it of spaces and dashes, and stores a valid id in
 * PreferenceStorage before moving on. An invalid id only shows an error text and keeps the screen
 * open. The next screen is onboarding on first run and the main screen otherwise, and this
 * activity finishes so it is left behind.
 */
package com.elralix.android.tracker.activity

import android.content.Intent
import android.os.Bundle
import app.tracker.ViewBindingActivity
import app.tracker.isValidDeviceId
import by.kirich1409.viewbindingdelegate.viewBinding
import com.elralix.android.tracker.Main
import com.elralix.android.tracker.databinding.ActivityIdEnterBinding
import com.elralix.android.tracker.onboarding.NoInviteActivity
import com.elralix.android.tracker.onboarding.OnboardingActivity
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

class EnterIDActivity : ViewBindingActivity() {

    private val binding by viewBinding(ActivityIdEnterBinding::bind)

    private val preferenceStorage: PreferenceStorage by inject()

    // Strips whitespace and dashes; null when the result is not a valid id
    private fun normalizeDeviceId(raw: String): String? {
        // For example " 123-45 67" becomes "1234567": runs of spaces, tabs, newlines and dashes
        // are all removed.
        val normalized = raw.replace("(\\s|-)+".toRegex(), "")
        return if (normalized.isValidDeviceId()) normalized else null
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_id_enter)

        binding.nextButton.setOnClickListener { submitDeviceId() }
        binding.noInviteButton.setOnClickListener { openNoInvite() }
    }

    private fun submitDeviceId() {
        val deviceId = normalizeDeviceId(binding.deviceIdInput.text.toString())

        if (deviceId == null || !deviceId.isValidDeviceId()) {
            // The length is measured on the raw text, so "12-34-56" counts eight characters and
            // gets the invalid-id message even though only six remain after cleaning.
            if (binding.deviceIdInput.text.toString().length < 7) {
                showStatusText(R.string.shortLengthDeviceIdError)
            } else {
                showStatusText(R.string.invalidDeviceId)
            }
        } else {
            preferenceStorage.setDeviceId(deviceId)
            openMainScreen()
        }
    }

    private fun openMainScreen() {
        val cls = if (preferenceStorage.firstRun) OnboardingActivity::class.java else Main::class.java
        startActivity(Intent(this, cls))
        finish()
    }

    private fun openNoInvite() {
        startActivity(Intent(this, NoInviteActivity::class.java))
    }
}
