package app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.tracker.JsonMappers
import app.tracker.Logger
import com.elralix.android.tracker.place.entity.PlaceListSettings
import com.elralix.android.tracker.place.entity.PlaceSortType
import com.fasterxml.jackson.core.JsonProcessingException
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

/**
 * The filter text and sort order of the place list, kept as JSON in the "places" preferences (the
 * counterpart of TaskListSettingsStore).
 */
class PlaceSettingsStore(private val context: Context) {

    /**
     * Looked up on each access, like the prefs of EntityFieldsManager.
     */
    private val prefs: SharedPreferences
        get() = context.getSharedPreferences("places", Context.MODE_PRIVATE)

    /**
     * The stored settings; no filter and alphabetical order when none are stored or they are
     * unreadable.
     */
    fun load(): PlaceListSettings {
        // TextUtils.isEmpty also covers a null result, so readValue only gets non-empty text.
        val string = prefs.getString(KEY, "")
        if (TextUtils.isEmpty(string)) return DEFAULT
        return try {
            JsonMappers.UTC_MAPPER.readValue(string, PlaceListSettings::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            DEFAULT
        }
    }

    fun save(settings: PlaceListSettings) {
        try {
            // A value that cannot be serialised is logged and nothing is stored. apply() writes
            // asynchronously.
            prefs.edit().putString(KEY, JsonMappers.UTC_MAPPER.writeValueAsString(settings)).apply()
        } catch (e: JsonProcessingException) {
            Logger.error(e)
        }
    }

    /**
     * Emits the current settings, then again after each save.
     */
    fun observeSettings(): Flow<PlaceListSettings> {
        val preferences = prefs
        // Loads on Dispatchers.IO. conflate drops values a slow collector has not yet taken.
        return callbackFlow {
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
                if (KEY == key) trySend(load())
            }
            // Sent before the listener is registered, so the current value always arrives first.
            trySend(load())
            preferences.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }.conflate().flowOn(Dispatchers.IO)
    }

    private companion object {
        const val KEY = "placeListSettings"
        /**
         * Returned for absent or unreadable JSON: empty filter text and alphabetical sort.
         */
        val DEFAULT = PlaceListSettings("", PlaceSortType.alphabetically)
    }
}
