package com.elralix.android.tracker

import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tracker.KeyboardHelper
import app.tracker.isValid
import com.elralix.android.tracker.activity.EnterIDActivity
import com.elralix.android.tracker.onboarding.OnboardingActivity
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.android.ext.android.inject

class LaunchActivity : AppCompatActivity() {

    private val preferenceStorage by inject<PreferenceStorage>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        KeyboardHelper.hideKeyboard(this)

        intent.also { handleRegisterIntent(it) }
        launchNextScreen()
        finish()
    }

    private fun handleRegisterIntent(intent: Intent) {
        val uri = intent.data ?: return
        if ("register" == uri.host && "tracker" == uri.scheme) {
            val deviceId = intent.getStringExtra("deviceId")
            // A link never overwrites an existing device ID, and a missing deviceId extra aborts
            // registration.
            if (preferenceStorage.deviceId.isNotEmpty() || deviceId == null) return
            if (deviceId.isValid()) {
                preferenceStorage.setDeviceId(deviceId)
                val host = intent.getStringExtra("server")
                val port = intent.getStringExtra("port")

                preferenceStorage.setServerAddressAndPort(host, port)
                // Clearing the consumed link's data and extras keeps launchNextScreen from
                // forwarding it, so Main does not offer to change the ID that was just set.
                intent.data = null
                intent.replaceExtras(Bundle())
            }
        }
    }

    private fun launchNextScreen() {
        val intent = when {
            // An invalid ID outranks first run, so onboarding is only reached once a valid ID is
            // stored.
            !preferenceStorage.deviceId.isValid() -> Intent(this, EnterIDActivity::class.java)
            preferenceStorage.firstRun -> Intent(this@LaunchActivity, OnboardingActivity::class.java)
            else -> Intent(this@LaunchActivity, Main::class.java)
        }
        val data = this.intent.data
        intent.data = data
        intent.putExtras(getIntent())

        startActivity(intent)
    }
}
