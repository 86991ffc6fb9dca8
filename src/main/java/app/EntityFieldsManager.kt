/*
 * Stores two EntityWithFields values as JSON strings under separate keys in a private preferences
 * file named "customFields", and reads them back. A load returns CustomFieldDefaults.EMPTY_ENTITY
 * when its key is absent, empty or fails to parse with an IOException. Each observe method wraps a
 * preference change listener in a flow that emits the current value and reloads it whenever its
 * own key is written.
 */
package app

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import app.tracker.JsonMappers
import app.tracker.Logger
import com.elralix.android.tracker.entity.custom.EntityWithFields
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.flowOn

class EntityFieldsManager(private val ctx: Context) {

    /**
     * The getter looks the preferences up on every access instead of holding one reference.
     */
    private val prefs: SharedPreferences
        get() = ctx.getSharedPreferences("customFields", Context.MODE_PRIVATE)

    fun clear() {
        // Only the two entity keys are removed, and apply writes in the background.
        prefs.edit()
            .remove(KEY_PLACE_ENTITY)
            .remove(KEY_TASK_ENTITY)
            .apply()
    }

    fun loadPlaceEntity(): EntityWithFields {
        // The "" default makes an absent key read as empty, so the !! relies on getString
        // returning that default.
        val stringData = prefs.getString(KEY_PLACE_ENTITY, "")!!
        if (TextUtils.isEmpty(stringData)) {
            return CustomFieldDefaults.EMPTY_ENTITY
        }
        // Only IOException is caught, so other parse failures propagate to the caller.
        try {
            return JsonMappers.fromJson(stringData, EntityWithFields::class.java)
        } catch (e: IOException) {
            Logger.d(e)
        }
        return CustomFieldDefaults.EMPTY_ENTITY
    }

    fun loadTaskEntity(): EntityWithFields {
        val stringData = prefs.getString(KEY_TASK_ENTITY, "")!!
        if (TextUtils.isEmpty(stringData)) {
            return CustomFieldDefaults.EMPTY_ENTITY
        }
        try {
            return JsonMappers.fromJson(stringData, EntityWithFields::class.java)
        } catch (e: IOException) {
            Logger.d(e)
        }
        return CustomFieldDefaults.EMPTY_ENTITY
    }

    // Emits the stored value, then again whenever its key changes.
    fun observePlaceEntity(): Flow<EntityWithFields> {
        // The same preferences instance registers and later unregisters the listener.
        val preferences = prefs
        // conflate keeps only the newest value for a slow collector, and flowOn runs the loading
        // and listener work on Dispatchers.Default.
        return callbackFlow {
            trySend(loadPlaceEntity()).isSuccess
            // The listener fires for every key in the file, so it filters on the place key.
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                if (KEY_PLACE_ENTITY == changedKey) {
                    trySend(loadPlaceEntity()).isSuccess
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            // Suspends until the collector cancels, then removes the listener so it no longer
            // reloads.
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }.conflate().flowOn(Dispatchers.Default)
    }

    // Emits the stored value, then again whenever its key changes.
    fun observeTaskEntity(): Flow<EntityWithFields> {
        val preferences = prefs
        return callbackFlow {
            trySend(loadTaskEntity()).isSuccess
            val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, changedKey ->
                if (KEY_TASK_ENTITY == changedKey) {
                    trySend(loadTaskEntity()).isSuccess
                }
            }
            preferences.registerOnSharedPreferenceChangeListener(listener)
            awaitClose { preferences.unregisterOnSharedPreferenceChangeListener(listener) }
        }.conflate().flowOn(Dispatchers.Default)
    }

    /**
     * The method writes the place key, and commit blocks until that write is stored.
     */
    @Synchronized
    fun saveFields(entity: EntityWithFields) {
        prefs.edit()
            .putString(KEY_PLACE_ENTITY, JsonMappers.toJson(entity))
            .commit()
    }

    @Synchronized
    fun updateFields(entity: EntityWithFields) {
        // This writes the task key, which observeTaskEntity listens for.
        prefs.edit()
            .putString(KEY_TASK_ENTITY, JsonMappers.toJson(entity))
            .commit()
    }

    companion object {
        private const val KEY_PLACE_ENTITY = "placeEntity"
        private const val KEY_TASK_ENTITY = "taskEntity"
    }
}
