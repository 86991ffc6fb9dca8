/*
 * Stores task list settings as JSON under one key in a private preferences file. When that key is
 * empty, it falls back to settings held by the older PreferenceStorage. Reads, saves and the
 * change flow all use that key, so a save produces a new emission from observeSettings.
 */
package app.tracker

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.tracker.Logger as AppLog
import com.fasterxml.jackson.core.JsonProcessingException
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.task.entity.TaskListSettings
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

class TaskListSettingsStore(private val context: Context) {

    /**
     * This is looked up on each access. observeSettings keeps one reference, so it registers and
     * unregisters on the same object.
     */
    private val prefs: SharedPreferences
        get() {
            return context.getSharedPreferences(
                    "tasks", Context.MODE_PRIVATE
            )
        }

    // Settings kept by the older PreferenceStorage, if any
    private fun loadLegacySettings(): TaskListSettings? {
        @Suppress("DEPRECATION")
        val legacy = PreferenceStorage(context)

        return if (legacy.hasTaskListSettings()) legacy.taskListSettings else null
    }

    fun getSettings(): TaskListSettings {
        val preferences = prefs
        val string = preferences.getString("taskListSettings", "")

        // Missing and empty values both count as not yet stored.
        if (TextUtils.isEmpty(string)) {
            val settings = loadLegacySettings()
            if (settings != null) return settings

            AppLog.warn("Unable to get old task list settings")
            return TaskListSettings()
        }

        return try {
            JsonMappers.MAPPER.readValue(string, TaskListSettings::class.java)
        } catch (e: IOException) {
            AppLog.error(e)
            TaskListSettings()
        }
    }

    /**
     * Emits the current settings first, then again on each change of the key. conflate keeps only
     * the newest value for a slow collector, and flowOn runs the reads and registration on the IO
     * dispatcher.
     */
    fun observeSettings(): Flow<TaskListSettings> {
        val preferences = prefs
        return callbackFlow {
            val listener =
                SharedPreferences.OnSharedPreferenceChangeListener { _, s ->
                    if ("taskListSettings" == s) {
                        val settings = getSettings()
                        trySend(settings)
                    }
                }

            trySend(getSettings())
            preferences.registerOnSharedPreferenceChangeListener(listener)

            awaitClose {
                preferences.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.conflate().flowOn(Dispatchers.IO)
    }

    fun saveSettings(settings: TaskListSettings?) {
        if (settings == null) return

        try {
            val string = JsonMappers.MAPPER.writeValueAsString(settings)
            // apply updates memory at once and writes to disk in the background.
            prefs.edit().putString("taskListSettings", string).apply()
        } catch (ex: JsonProcessingException) {
            AppLog.error(ex)
        }
    }
}
