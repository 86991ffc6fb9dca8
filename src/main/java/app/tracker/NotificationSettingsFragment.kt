/*
 * Shows the notification settings preference screen, with no preference binding and no tracked
 * keys.
 */
package app.tracker

import androidx.preference.Preference
import com.elralix.xgps.tracker.R

class NotificationSettingsFragment : BasePreferenceFragment() {
	override fun getPreferenceResId(): Int = R.xml.notification_prefs

	override fun bindPreference(p: Preference) {

	}

	override fun getTrackedKeys(): List<String> = ArrayList()
}
