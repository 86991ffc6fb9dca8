package com.elralix.android.tracker.upload.entity

import com.elralix.xgps.tracker.R

/**
 * State of a local upload: CREATED once the server file exists, QUEUED while waiting for it,
 * then SUCCESS, or FAILURE/ERROR when the upload did not go through.
 * stringId and colorId are the label and colour of the state in the form's file lists.
 */
enum class UploadState(val stringId: Int, val colorId: Int) {
    /**
     * CREATED and QUEUED share the progress colour, and FAILURE and ERROR share the error colour,
     * so in the lists the label alone tells each pair apart.
     */
    CREATED(R.string.formUploadStatusCreated, R.color.upload_state_progress),
    QUEUED(R.string.formUploadStatusQueued, R.color.upload_state_progress),
    SUCCESS(R.string.formUploadStatusSuccess, R.color.icon_task_green),
    FAILURE(R.string.formUploadStatusFailure, R.color.upload_state_error),
    ERROR(R.string.formUploadStatusError, R.color.upload_state_error),
}
