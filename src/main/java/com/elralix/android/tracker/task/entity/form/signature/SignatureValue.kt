/*
 * Holds at most one file id and implements the file value operations around it. The id list has
 * zero or one entry, merge only fills an empty slot, and replace or remove act only when the given
 * id is the one held.
 */
package com.elralix.android.tracker.task.entity.form.signature

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue

/**
 * Value of a signature field: the id of the one signature image, if any.
 */
class SignatureValue(var fileId: Long? = null) : AbstractFileValue() {

    override fun getType() = FieldType.signature

    /**
     * Gives [id] when an id is set and an empty list when none is, so the count check sees 1 or 0.
     */
    override fun getFileIdValues(): List<Long> = fileId?.let { listOf(it) } ?: emptyList()

    override fun tryMerge(other: AbstractFileValue) {
        // An id that is already set is kept. Otherwise only the first of other's ids is taken, and
        // fileId stays null if other holds none.
        if (fileId == null) fileId = other.getFileIdValues().firstOrNull()
    }

    override fun tryReplace(oldId: Long, newId: Long): Boolean {
        if (fileId != oldId) return false
        fileId = newId
        return true
    }

    override fun tryRemoveValue(fileId: Long): Boolean {
        // The parameter shadows the property, so this. is needed to reach the stored id.
        if (this.fileId != fileId) return false
        this.fileId = null
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return fileId == (other as SignatureValue).fileId
    }

    override fun hashCode() = fileId?.hashCode() ?: 0

    override fun toString() = "SignatureValue(fileId=$fileId)"
}
