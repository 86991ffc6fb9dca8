package app.tracker

import com.elralix.android.tracker.upload.entity.UploadState

/**
 * Told when the upload it waits for reaches a final state.
 */
interface UploadStateListener {
    fun onStateChanged(state: UploadState)
}
