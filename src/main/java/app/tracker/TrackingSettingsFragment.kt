package app.tracker

import androidx.preference.Preference
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R

/**
 * Tracking screen (R.xml.tracking_prefs): precision, interval, distance and angle, on battery and
 * while charging.
 */
class TrackingSettingsFragment : BasePreferenceFragment() {
    init {
        resourceIds[PreferenceStorage.TRACKING_INTERVAL_BATTERY] = R.string.trackingIntervalSummary
        resourceIds[PreferenceStorage.TRACKING_INTERVAL_PLUGGED] = R.string.trackingIntervalSummary
        resourceIds[PreferenceStorage.TRACKING_DISTANCE_BATTERY] = R.string.trackingDistanceSummary
        resourceIds[PreferenceStorage.TRACKING_DISTANCE_PLUGGED] = R.string.trackingDistanceSummary
        resourceIds[PreferenceStorage.TRACKING_ANGLE_BATTERY] = R.string.trackingAngleSummary
        resourceIds[PreferenceStorage.TRACKING_ANGLE_PLUGGED] = R.string.trackingAngleSummary
    }

    override fun getPreferenceResId(): Int = R.xml.tracking_prefs

    override fun bindPreference(p: Preference) {
    }

    override fun getTrackedKeys(): List<String> = TRACKING_KEYS

    companion object {
        private val TRACKING_KEYS = listOf(
            PreferenceStorage.TRACKING_TYPE, PreferenceStorage.TRACKING_TYPE_PLUGGED,
            PreferenceStorage.TRACKING_INTERVAL_BATTERY, PreferenceStorage.TRACKING_INTERVAL_PLUGGED,
            PreferenceStorage.TRACKING_DISTANCE_BATTERY, PreferenceStorage.TRACKING_DISTANCE_PLUGGED,
            PreferenceStorage.TRACKING_ANGLE_BATTERY, PreferenceStorage.TRACKING_ANGLE_PLUGGED,
            PreferenceStorage.TRACKING_ANGLE_BATTERY_ENABLED, PreferenceStorage.TRACKING_ANGLE_PLUGGED_ENABLED
        )
    }
}
