package com.elralix.android.tracker.storage

import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager

/**
 * The preferences of file and photo uploads, in the default preference file: the count of
 * records still waiting for their uploads, whether files may be queued while offline, whether
 * photos are compressed, and the running number in photo file names.
 */
class FilePreferenceStorage(private val ctx: Context) {

    /**
     * The default preference file is looked up on every access rather than held, so no copy goes
     * stale.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(ctx)

    /**
     * Reads 0 when nothing was ever written. apply() changes the in-memory value at once and
     * writes to disk in the background.
     */
    var totalPendingUploads: Int
        get() = prefs.getInt(TOTAL_PENDING_UPLOADS, 0)
        set(value) = prefs.edit().putInt(TOTAL_PENDING_UPLOADS, value).apply()

    /**
     * An unset preference counts as true, so files may be queued offline until the user turns this
     * off.
     */
    val offlineFileUploads: Boolean
        get() = prefs.getBoolean(OFFLINE_FILE_UPLOADS, true)

    val isCompressPhotoEnabled: Boolean
        get() = prefs.getBoolean(COMPRESS_PHOTO, true)

    /**
     * The lock is this instance only, so two calls on one instance never return the same number.
     * The first call returns 1, then 2, and so on.
     */
    @Synchronized
    fun incrementAndGetPhotoCounter(): Int {
        val counter = prefs.getInt(PHOTO_COUNTER, 0) + 1
        prefs.edit().putInt(PHOTO_COUNTER, counter).apply()
        return counter
    }

    /**
     * These strings are the keys in the preference file; renaming one drops the value already
     * stored under it.
     */
    companion object {
        const val TOTAL_PENDING_UPLOADS = "totalPendingUploads"
        const val OFFLINE_FILE_UPLOADS = "offline_file_uploads"
        const val COMPRESS_PHOTO = "compress_photo"
        private const val PHOTO_COUNTER = "photoCounter"
    }
}
