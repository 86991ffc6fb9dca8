package com.elralix.android.tracker.upload

import com.elralix.android.tracker.TrackingService
import com.fasterxml.jackson.annotation.JsonIgnore
import com.kbeanie.multipicker.api.entity.ChosenFile
import com.kbeanie.multipicker.api.entity.ChosenImage

/**
 * A pending request to pick a file; it receives the picked file or image. It is kept as JSON
 * across activity re-creation, so subclasses keep their state in plain properties.
 */
abstract class FilePickRequest(val keepName: Boolean) {
    /** Lower-case extensions without the dot; empty accepts every extension. */
    @get:JsonIgnore
    open val allowedFileExtensions: List<String> = emptyList()
    /**
     * No upper size limit unless a subclass overrides it. These limits are not saved with the
     * JSON, so a subclass must derive them from saved properties.
     */
    @get:JsonIgnore
    open val maxAllowedFileSize: Long = Long.MAX_VALUE
    /**
     * Zero means empty files are accepted.
     */
    @get:JsonIgnore
    open val minAllowedFileSize: Long = 0

    abstract fun onFileChosen(service: TrackingService, file: ChosenFile)

    abstract fun onImageChosen(service: TrackingService, fileName: String, image: ChosenImage)
}
