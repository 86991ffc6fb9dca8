package com.elralix.android.tracker.upload.entity

/**
 * State of a local upload: CREATED once the server file exists, QUEUED while waiting for it,
 * then SUCCESS, or FAILURE/ERROR when the upload did not go through.
 */
enum class UploadState {
    CREATED,
    QUEUED,
    SUCCESS,
    FAILURE,
    ERROR,
}
