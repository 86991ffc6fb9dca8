/*
 * Stores check-in form state in one private SharedPreferences file named "checkin": templates, the
 * selected form, per-field local values, upload credentials, locally attached files, form-open
 * stats and the last check-in text. Most values are JSON strings written and read with
 * JsonMappers.mapper. A getter treats an empty string or a parse failure as an empty object.
 * Mutating methods load the whole value, change it and save it back under the instance monitor,
 * and most writes use apply. Private callback flows emit a value and then re-read it whenever its
 * key changes, and formEnvFlow combines three of them.
 */
package app.tracker

import android.content.Context
import android.content.SharedPreferences
import android.text.TextUtils
import com.fasterxml.jackson.core.JsonProcessingException
import com.elralix.android.tracker.checkin.CheckinLocalFileData
import com.elralix.android.tracker.checkin.CheckinLocalFiles
import com.elralix.android.tracker.checkin.FormStats
import com.elralix.android.tracker.checkin.FormStatsEntry
import com.elralix.android.tracker.checkin.entity.CheckinFormEnv
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.file.UploadsHolder
import com.elralix.android.tracker.task.entity.form.FormTemplatesInfo
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.SelectedFormInfo
import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue
import com.elralix.android.tracker.upload.entity.UploadState
import java.io.IOException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.flowOn
import net.gotev.uploadservice.UploadService

class CheckinStorage(private val ctx: Context) {
    /**
     * Looked up on every call. Android returns the same SharedPreferences object for a given name
     * within a process, so listeners registered through one call also see edits made through
     * another.
     */
    fun getPreferences(): SharedPreferences {
        return ctx.getSharedPreferences("checkin", Context.MODE_PRIVATE)
    }

    /**
     * Replaces the whole templates JSON. Unlike the private save helpers, it does not catch a
     * serialization exception from writeValueAsString, so that exception reaches the caller.
     */
    @Synchronized
    fun saveTemplates(templates: FormTemplatesInfo) {
        getPreferences().edit().putString("formTemplates", JsonMappers.mapper.writeValueAsString(templates)).apply()
    }

    /**
     * Uses commit rather than apply, so the text is on disk before the method returns. The boolean
     * result of commit is discarded.
     */
    @Synchronized
    fun saveLastCheckinText(message: String) {
        // commit!
        getPreferences().edit().putString("lastCheckinText", message).commit()
    }

    /**
     * Writing this key wakes every selectedFormFlow listener, which then re-reads and emits the
     * form.
     */
    @Synchronized
    fun saveSelectedForm(info: SelectedFormInfo) {
        getPreferences().edit().putString("selectedFormInfo", JsonMappers.mapper.writeValueAsString(info)).apply()
    }

    /**
     * Removes only the first credentials entry whose uploadId matches. When no entry matches,
     * nothing is saved.
     */
    @Synchronized
    fun deleteUpload(uploadId: String) {
        Logger.info("Delete upload $uploadId")
        val uploads = getUploads()
        val credentials = uploads.list.firstOrNull { uploadId == it.uploadId }
        if (credentials != null) {
            uploads.list -= credentials
            saveUploads(uploads)
        }
    }

    /**
     * A null argument removes the key, so the next getUploads sees the empty default. A
     * JsonProcessingException is logged, and the previously stored string stays unchanged.
     */
    private fun saveUploads(uploads: UploadsHolder?) {
        if (uploads == null) {
            getPreferences().edit().remove("formUploads").apply()
            return
        }
        try {
            getPreferences().edit().putString("formUploads", JsonMappers.mapper.writeValueAsString(uploads)).apply()
        } catch (e: JsonProcessingException) {
            Logger.error(e)
        }
    }

    /**
     * The index refers to the stored list in its current order. An out-of-range index does
     * nothing. Before dropping the entry, this asks UploadService to stop the upload with that
     * file's uploadId; removeLocalFileByUploadId does not do this.
     */
    @Synchronized
    fun removeLocalFile(index: Int) {
        val localFiles = getLocalFiles()
        val fileData = localFiles.files.getOrNull(index)
        if (fileData != null) {
            UploadService.stopUpload(fileData.uploadId)
            localFiles.files.removeAt(index)
            saveLocalFiles(localFiles)
        }
    }

    @Synchronized
    fun removeLocalFileByUploadId(uploadId: String) {
        val localFiles = getLocalFiles()
        val file = localFiles.files.firstOrNull { uploadId == it.uploadId }
        if (file != null) {
            localFiles.files.remove(file)
            saveLocalFiles(localFiles)
        }
    }

    /**
     * Stamps the current time under the task type id and replaces any earlier entry. For example,
     * with 128 entries, opening a new id makes 129, and the entry with the smallest lastSubmit is
     * evicted, leaving 128. Only one entry is removed per call.
     */
    @Synchronized
    fun recordFormOpen(drivingTaskTypeId: Int) {
        val stats = getFormStats()
        stats.stats[drivingTaskTypeId] = FormStatsEntry(System.currentTimeMillis())
        if (stats.stats.size > 128) {
            val toRemove = stats.stats.entries.minByOrNull { it.value.lastSubmit }
            if (toRemove != null) {
                stats.stats.remove(toRemove.key)
            }
        }
        saveFormStats(stats)
    }

    /**
     * Follows the same null-removes-key and log-on-failure pattern as saveUploads.
     */
    private fun saveFormStats(stats: FormStats?) {
        if (stats == null) {
            getPreferences().edit().remove("formStats").apply()
            return
        }
        try {
            getPreferences().edit().putString("formStats", JsonMappers.mapper.writeValueAsString(stats)).apply()
        } catch (e: JsonProcessingException) {
            Logger.error(e)
        }
    }

    /**
     * Returns true is file added locally
     */
    fun addLocalFile(data: CheckinLocalFileData): Boolean {
        // Caps the stored list at 9 files. With 8 files stored, the ninth is added and saved; with
        // 9 stored, nothing is written and the method falls through to return false.
        synchronized(this) {
            val localFiles = getLocalFiles()
            if (localFiles.files.size < 9) {
                localFiles.files.add(data)
                saveLocalFiles(localFiles)

                return true
            }
        }
        return false
    }

    /**
     * Follows the same null-removes-key and log-on-failure pattern, for the local files key.
     */
    private fun saveLocalFiles(files: CheckinLocalFiles?) {
        if (files == null) {
            getPreferences().edit().remove("checkinLocalFiles").apply()
            return
        }
        try {
            getPreferences().edit().putString("checkinLocalFiles", JsonMappers.mapper.writeValueAsString(files)).apply()
        } catch (e: JsonProcessingException) {
            Logger.error(e)
        }
    }

    /**
     * Caps stored credentials at 512. When the list already holds 512, nothing is written and the
     * method returns false.
     */
    private fun addUpload(credentials: ExtendedUploadCredentials): Boolean {
        synchronized(this) {
            // Synchronized with local file add and with clear uploads!
            Logger.info(">>> added $credentials")
            val uploads = getUploads()
            if (uploads.list.size < 512) {
                uploads.list += credentials
                saveUploads(uploads)
                return true
            }
        }
        return false
    }

    /**
     * Requires a selected form that contains a field with the credentials' fieldId; otherwise it
     * throws before anything is written. The credentials are stored first, then that field's local
     * value is rebuilt and saved. The nested addUpload re-enters the same monitor, which Kotlin
     * locks allow.
     */
    @Synchronized
    fun addLocalFieldUpload(c: ExtendedUploadCredentials) {
        val selectedForm = getSelectedFormInfo().form
                ?: throw NullPointerException("Checkin has no form")

        val fieldId = c.localFileData.fieldId
        // findField returning null falls through to the elvis throw. A field that is not an
        // AbstractFileField fails the cast with ClassCastException instead.
        val field = selectedForm.findField(fieldId) as AbstractFileField?
                ?: throw NullPointerException("Form for checkin has no field $fieldId")

        val localFields = getLocalFieldValues()
        Logger.info(">> Old local fields: $localFields")
        addUpload(c)
        // The field's current value, or null if it has none yet, goes to the field's addUpload,
        // and the result replaces that map entry.
        localFields.values[fieldId] = field.addUpload(localFields.values[fieldId] as AbstractFileValue?, c)
        Logger.info(">> New local fields: $localFields")
        saveLocalFieldValues(localFields)

    }

    /**
     * Mutates the state on the freshly parsed object and then re-serializes the whole holder. An
     * unknown uploadId is a no-op.
     */
    @Synchronized
    fun updateUploadState(uploadId: String, state: UploadState) {
        Logger.info(">>> change upload state $uploadId $state")
        val uploads = getUploads()
        val upload = uploads.list.firstOrNull { uploadId == it.uploadId }
        if (upload != null) {
            upload.state = state
            saveUploads(uploads)
        }
    }

    /**
     * Uses the same lookup-mutate-save pattern as updateUploadState, applied to the local files
     * list.
     */
    @Synchronized
    fun updateLocalFileState(uploadId: String, state: UploadState) {
        val localFiles = getLocalFiles()
        val localFile = localFiles.files.firstOrNull { uploadId == it.uploadId }
        if (localFile != null) {
            localFile.state = state
            saveLocalFiles(localFiles)
        }
    }

    /**
     * Stores an empty string instead of removing the key. getLocalFiles reads that as an empty
     * list.
     */
    @Synchronized
    fun clearLocalFiles() {
        getPreferences().edit().putString("checkinLocalFiles", "").apply()
    }

    fun clearTemplates() {
        getPreferences().edit().putString("formTemplates", "").apply()
        clearFormState()
    }

    @Synchronized
    fun clearFormStats() {
        getPreferences().edit().putString("formStats", "").apply()
    }

    @Synchronized
    fun clearUploads() {
        getPreferences().edit().putString("formUploads", "").apply()
    }

    /**
     * Each key is written by its own apply, so change listeners fire once per key. As a result,
     * formEnvFlow can emit an environment where only some of the three values are already cleared.
     */
    fun clearFormState() {
        getPreferences().edit().putString("selectedFormInfo", "").apply()
        getPreferences().edit().putString("formLocalValues", "").apply()
        clearUploads()
    }

    /**
     * A null argument is replaced by an empty LocalFieldValues, so this key is always overwritten
     * with JSON and never removed. Serialization exceptions reach the caller.
     */
    fun saveLocalFieldValues(values: LocalFieldValues?) {
        val values1 = values ?: LocalFieldValues()
        getPreferences().edit().putString("formLocalValues", JsonMappers.mapper.writeValueAsString(values1)).apply()
    }

    /**
     * The non-null default keeps the !! from failing when the key is absent. An empty string gives
     * a fresh empty object. Any IOException (which includes Jackson parse errors) is logged and
     * also gives an empty object, so unreadable data looks like no data and is overwritten on the
     * next save.
     */
    @Synchronized
    fun getLocalFiles(): CheckinLocalFiles {
        val json = getPreferences().getString("checkinLocalFiles", "")!!
        if (TextUtils.isEmpty(json))
            return CheckinLocalFiles()
        try {
            return JsonMappers.mapper.readValue(json, CheckinLocalFiles::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return CheckinLocalFiles()
        }

    }

    fun getLocalFieldValues(): LocalFieldValues {
        val json = getPreferences().getString("formLocalValues", "")!!
        if (TextUtils.isEmpty(json))
            return LocalFieldValues()
        try {
            return JsonMappers.mapper.readValue(json, LocalFieldValues::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return LocalFieldValues()
        }

    }

    /**
     * The fallback map is a LinkedHashMap, which recordFormOpen fills and trims.
     */
    @Synchronized
    fun getFormStats(): FormStats {
        val json = getPreferences().getString("formStats", "")!!
        if (TextUtils.isEmpty(json))
            return FormStats(LinkedHashMap())
        try {
            return JsonMappers.mapper.readValue(json, FormStats::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return FormStats(LinkedHashMap())
        }

    }


    /**
     * Uses the same empty-or-unreadable-means-empty rule as getLocalFiles.
     */
    fun getTemplates(): FormTemplatesInfo {
        val json = getPreferences().getString("formTemplates", "")!!
        if (TextUtils.isEmpty(json))
            return FormTemplatesInfo()
        try {
            return JsonMappers.mapper.readValue(json, FormTemplatesInfo::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return FormTemplatesInfo()
        }

    }

    /**
     * Uses the same empty-or-unreadable-means-empty rule as getLocalFiles; a cleared or removed
     * key gives an empty UploadsHolder.
     */
    @Synchronized
    fun getUploads(): UploadsHolder {
        val json = getPreferences().getString("formUploads", "")!!
        if (TextUtils.isEmpty(json)) {
            return UploadsHolder()
        }
        try {
            return JsonMappers.mapper.readValue(json, UploadsHolder::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return UploadsHolder()
        }

    }

    /**
     * Returns an empty string when no text was ever saved.
     */
    fun getLastCheckinText(): String {
        return getPreferences().getString("lastCheckinText", "")!!
    }

    /**
     * The form is null when nothing is saved or the JSON cannot be parsed; addLocalFieldUpload
     * throws in that case.
     */
    fun getSelectedFormInfo(): SelectedFormInfo {
        val json = getPreferences().getString("selectedFormInfo", "")!!
        if (TextUtils.isEmpty(json))
            return SelectedFormInfo(null)
        try {
            return JsonMappers.mapper.readValue(json, SelectedFormInfo::class.java)
        } catch (e: IOException) {
            Logger.error(e)
            return SelectedFormInfo(null)
        }

    }

    /**
     * combine emits only after all three sources have produced a value. Each source emits its
     * current value as soon as it is collected, so the first environment arrives at once.
     * distinctUntilChanged, both per source and on the result, drops consecutive values that are
     * equal by equals. The second CheckinFormEnv argument is always null here.
     */
    fun formEnvFlow(): Flow<CheckinFormEnv> {
        return combine(
                selectedFormFlow().distinctUntilChanged(),
                localValuesFlow().distinctUntilChanged(),
                uploadsFlow().distinctUntilChanged()
        ) { selectedFormInfo, localValues, uploads ->
            CheckinFormEnv(uploads, null, selectedFormInfo, localValues)
        }.distinctUntilChanged()
    }

    /**
     * On collection, the flow sends the current value, then registers a listener that re-reads the
     * whole value whenever this key changes. flowOn(Dispatchers.Main) runs the block, including
     * registration, on the main thread. Because conflate makes the channel keep only the newest
     * value, trySendBlocking returns without waiting. awaitClose keeps the listener strongly
     * referenced until the collector cancels, and then unregisters it.
     */
    private fun localValuesFlow(): Flow<LocalFieldValues> {
        val prefs = getPreferences()
        return callbackFlow<LocalFieldValues> {
            trySendBlocking(getLocalFieldValues())
            val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                    if ("formLocalValues" == key) {
                        val values = getLocalFieldValues()
                        trySendBlocking(values)
                    }
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.conflate().flowOn(Dispatchers.Main)
    }

    /**
     * Works the same way as localValuesFlow, but watches the uploads key and re-reads through
     * getUploads, which takes the instance monitor.
     */
    private fun uploadsFlow(): Flow<UploadsHolder> {
        val prefs = getPreferences()
        return callbackFlow<UploadsHolder> {
            trySendBlocking(getUploads())
            val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                    if ("formUploads" == key) {
                        val holder = getUploads()
                        trySendBlocking(holder)
                    }
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.conflate().flowOn(Dispatchers.Main)
    }

    /**
     * Works the same way as localValuesFlow, for the selected form key.
     */
    private fun selectedFormFlow(): Flow<SelectedFormInfo> {
        val prefs = getPreferences()
        return callbackFlow<SelectedFormInfo> {
            trySendBlocking(getSelectedFormInfo())
            val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                    if ("selectedFormInfo" == key) {
                        val selectedForm = getSelectedFormInfo()
                        trySendBlocking(selectedForm)
                    }
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.conflate().flowOn(Dispatchers.Main)
    }

    /**
     * Works the same way as localValuesFlow, for the templates key. It is public and is not part
     * of formEnvFlow.
     */
    fun templatesFlow(): Flow<FormTemplatesInfo> {
        val prefs = getPreferences()
        return callbackFlow<FormTemplatesInfo> {
            trySendBlocking(getTemplates())
            val listener = object : SharedPreferences.OnSharedPreferenceChangeListener {
                override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
                    if ("formTemplates" == key) {
                        val templates = getTemplates()
                        trySendBlocking(templates)
                    }
                }
            }
            prefs.registerOnSharedPreferenceChangeListener(listener)
            awaitClose {
                prefs.unregisterOnSharedPreferenceChangeListener(listener)
            }
        }.conflate().flowOn(Dispatchers.Main)
    }
}
