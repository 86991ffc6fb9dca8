package com.elralix.android.tracker.upload.entity

/**
 * Kind of an uploaded file, as the server names it.
 */
enum class FileType {
    file,
    image,
}
