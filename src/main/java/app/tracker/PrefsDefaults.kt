package app.tracker

import com.elralix.android.tracker.storage.PreferenceStorage

/**
 * The keys of the advanced options screen (R.xml.options_prefs) whose change the running service
 * must hear about.
 */
object PrefsDefaults {
    /**
     * A new list on each call. A key missing here is not passed on to the service.
     */
    fun keys(): List<String> = listOf(PreferenceStorage.DEVICE_ID, PreferenceStorage.TASK_SYNC_TIME_SPAN_DAYS)
}
