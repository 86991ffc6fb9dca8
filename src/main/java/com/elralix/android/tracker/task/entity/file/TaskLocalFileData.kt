/*
 * Extends local file data with the id of the task the file belongs to. The secondary constructor
 * copies every property of an existing LocalFileData and adds the task id.
 */
package com.elralix.android.tracker.task.entity.file

import com.elralix.android.tracker.api.call.task.ImageMetadata
import com.elralix.android.tracker.upload.entity.FileType

open class TaskLocalFileData(
    var taskId: Int,
    fieldId: String,
    fileName: String,
    size: Long,
    fileUri: String,
    type: FileType?,
    previewUri: String?,
    metadata: ImageMetadata?
) : LocalFileData(fieldId, fileName, size, fileUri, type, previewUri, metadata) {

    constructor(taskId: Int, localFileData: LocalFileData) : this(
        taskId,
        localFileData.fieldId,
        localFileData.fileName,
        localFileData.size,
        localFileData.fileUri,
        localFileData.type,
        localFileData.previewUri,
        localFileData.metadata
    )

    override fun toString(): String {
        return "TaskLocalFileData(taskId=$taskId) ${super.toString()}"
    }

    /**
     * Checks the exact class, then the parent's fields, then taskId, so the same file under two
     * different tasks compares unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TaskLocalFileData

        if (taskId != other.taskId) return false

        return true
    }

    /**
     * Mixes taskId into the parent hash with the same multiplier: a parent hash h and taskId 5
     * give 31 * h + 5.
     */
    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + taskId
        return result
    }
}
