/*
 * Settings screen for the server connection. It checks edits to the port and server address before
 * they are saved, and on an accepted edit it calls ActivityUtils.restart on the hosting activity.
 * It also gives the port field a number-only keyboard and passes its tracked keys to the base
 * class.
 */
package app.tracker

import android.os.Bundle
import android.text.InputType
import android.util.Patterns
import android.widget.EditText
import androidx.preference.EditTextPreference
import androidx.preference.Preference
import com.elralix.xgps.tracker.R

class ConnectionPreferencesFragment : BasePreferenceFragment() {
    init {
        resourceIds["server_address"] = R.string.replacer
        resourceIds["server_port"] = R.string.replacer
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)
        // Returning false rejects the edit, so the preference keeps its old value. For example,
        // "8080" is accepted and triggers a restart, while "0" or "70000" is refused with no
        // restart.
        preferenceManager.findPreference<Preference>("server_port")?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                isValidPort(newValue).also { if (it) activity?.let { a -> ActivityUtils.restart(a) } }
            }

        preferenceManager.findPreference<Preference>("server_port")

        preferenceManager.findPreference<Preference>("server_address")?.onPreferenceChangeListener =
            Preference.OnPreferenceChangeListener { _, newValue ->
                validateServerAddress(newValue)
            }
        // The bind listener runs whenever the dialog's EditText is bound, so the numeric input
        // type is applied every time the dialog opens.
        val portPreference: Preference? = preferenceManager.findPreference("server_port")
        (portPreference as EditTextPreference?)?.setOnBindEditTextListener { editText ->
            setNumericInputType(editText)
        }
    }

    override fun bindPreference(preference: Preference) {
    }

    override fun getPreferenceResId(): Int = R.xml.connection_prefs

    override fun getTrackedKeys(): List<String> = PREFERENCES_TO_RESTART

    // Accepts a domain name or an IP address; a valid change restarts the connection from the hosting activity.
    private fun validateServerAddress(newValue: Any?): Boolean {
        val serverAddress = newValue?.toString()
        Logger.log(">>Server address change $serverAddress")
        val isValid: Boolean = serverAddress != null &&
            (Patterns.DOMAIN_NAME.matcher(serverAddress).matches() ||
                Patterns.IP_ADDRESS.matcher(serverAddress).matches())
        if (isValid) {
            InputValidator.reset()
            activity?.let { ActivityUtils.restart(it) }
        }
        return isValid
    }

    companion object {
        private val PREFERENCES_TO_RESTART = listOf("custom_server", "server_port", "deviceId", "taskSyncTimeSpanDays")

        private fun setNumericInputType(editText: EditText) {
            editText.inputType = InputType.TYPE_CLASS_NUMBER
        }

        private fun isValidPort(newValue: Any?) = try {
            // A null newValue becomes the text "null", which also throws and yields false.
            val port = Integer.parseInt(newValue.toString())
            port in 1..65535
        } catch (ex: NumberFormatException) { false }
    }

}
