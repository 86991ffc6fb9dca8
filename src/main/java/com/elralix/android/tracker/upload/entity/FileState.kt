package com.elralix.android.tracker.upload.entity

/**
 * Server-side state of a file: created once credentials are issued, uploaded once the content
 * has arrived.
 */
enum class FileState {
    created,
    uploaded,
}
