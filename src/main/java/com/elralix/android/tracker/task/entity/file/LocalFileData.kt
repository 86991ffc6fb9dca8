/*
 * Describes a locally picked file tied to a form field: its name, size, URI, optional type,
 * preview URI and image metadata. Equality and hash cover all seven properties, and a null
 * property equals only null.
 */
package com.elralix.android.tracker.task.entity.file

import androidx.annotation.Keep
import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.upload.entity.FileType

open class LocalFileData(
    var fieldId: String,
    var fileName: String,
    var size: Long,
    var fileUri: String,
    var type: FileType?,
    var previewUri: String?,
    @Keep var metadata: ImageMetadata?
) {

    override fun toString(): String {
        return "LocalFileData(fieldId='$fieldId', fileName='$fileName', size=$size, fileUri='$fileUri', type=$type, previewUri=$previewUri, metadata=$metadata)"
    }

    /**
     * The javaClass check makes an instance unequal to a subclass instance such as
     * TaskLocalFileData even when every field matches.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as LocalFileData

        if (fieldId != other.fieldId) return false
        if (fileName != other.fileName) return false
        if (size != other.size) return false
        if (fileUri != other.fileUri) return false
        if (type != other.type) return false
        if (previewUri != other.previewUri) return false
        if (metadata != other.metadata) return false

        return true
    }

    /**
     * Combines the properties with the multiplier 31, and a null property adds 0. Since every
     * property is var, changing one after the object is placed in a hash set or map changes its
     * hash.
     */
    override fun hashCode(): Int {
        var result = fieldId.hashCode()
        result = 31 * result + fileName.hashCode()
        result = 31 * result + size.hashCode()
        result = 31 * result + fileUri.hashCode()
        result = 31 * result + (type?.hashCode() ?: 0)
        result = 31 * result + (previewUri?.hashCode() ?: 0)
        result = 31 * result + (metadata?.hashCode() ?: 0)
        return result
    }

}
