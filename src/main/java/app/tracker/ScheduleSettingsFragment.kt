package app.tracker

import android.content.SharedPreferences
import androidx.preference.Preference
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R

/**
 * Schedule screen (R.xml.schedule_prefs): start and finish time and the scheduled days.
 */
class ScheduleSettingsFragment : BasePreferenceFragment() {
    init {
        // The time summaries come from the preference itself; the keys only have to be present.
        resourceIds[PreferenceStorage.START_TIME] = R.string.replacer
        resourceIds[PreferenceStorage.STOP_TIME] = R.string.replacer
    }

    override fun getPreferenceResId(): Int = R.xml.schedule_prefs

    /**
     * No preference on this screen needs extra binding.
     */
    override fun bindPreference(p: Preference) {
    }

    /**
     * This is the same list that decides, below, whether the alarms are set again.
     */
    override fun getTrackedKeys(): List<String> = SCHEDULE_KEYS

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        super.onSharedPreferenceChanged(sharedPreferences, key)
        // A new time or day moves the alarms of an enabled schedule.
        val context = context ?: return
        // Only this screen's keys move the alarms, and only while the schedule is enabled. A
        // disabled schedule is not armed here.
        if (SCHEDULE_KEYS.contains(key) && preferenceStorage.isScheduleEnabled) {
            ExactAlarmHelper.enableSchedule(context)
        }
    }

    companion object {
        /**
         * Ten keys: the two times, "schedule_everyday", and one key per weekday, SCHEDULE_DAY_PART
         * + "1" through SCHEDULE_DAY_PART + "7".
         */
        private val SCHEDULE_KEYS = listOf(PreferenceStorage.START_TIME, PreferenceStorage.STOP_TIME, "schedule_everyday") +
            (1..7).map { PreferenceStorage.SCHEDULE_DAY_PART + it }
    }
}
