package com.elralix.android.tracker.task.entity.form.file

import com.elralix.android.tracker.task.entity.form.FieldValue
import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * Value of a field that holds file ids (files already on the server or uploads in progress).
 */
abstract class AbstractFileValue : FieldValue {

    /**
     * Kept out of JSON so this getter is not written as an extra property. Subclasses serialize
     * their ids in their own fields.
     */
    @JsonIgnore
    abstract fun getFileIdValues(): List<Long>

    /**
     * Adds the ids of other that this value does not hold yet.
     */
    abstract fun tryMerge(other: AbstractFileValue)

    /**
     * Replaces oldId by newId; false when oldId is not held.
     */
    abstract fun tryReplace(oldId: Long, newId: Long): Boolean

    /**
     * Removes fileId; false when it is not held.
     */
    abstract fun tryRemoveValue(fileId: Long): Boolean

    /**
     * Empty means no file ids at all, so a signature value whose id is null is empty.
     */
    override fun isEmpty() = getFileIdValues().isEmpty()
}
