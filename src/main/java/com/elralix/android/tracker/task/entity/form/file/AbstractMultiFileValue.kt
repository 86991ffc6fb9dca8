/*
 * Keeps file ids in one mutable, ordered list that the merge, replace and remove operations change
 * in place. Values compare by class and by list contents.
 */
package com.elralix.android.tracker.task.entity.form.file

/**
 * A file value holding a list of file ids.
 */
abstract class AbstractMultiFileValue(var value: MutableList<Long> = ArrayList()) : AbstractFileValue() {

    /**
     * Returns the stored list itself, not a copy.
     */
    override fun getFileIdValues(): List<Long> = value

    override fun tryMerge(other: AbstractFileValue) {
        // Ids already held are skipped: merging [1,2] into [2,3] gives [2,3,1].
        other.getFileIdValues().forEach { if (!value.contains(it)) value.add(it) }
    }

    override fun tryReplace(oldId: Long, newId: Long): Boolean {
        // Only the first occurrence is replaced, and it keeps its position.
        val index = value.indexOf(oldId)
        if (index < 0) return false
        value[index] = newId
        return true
    }

    /**
     * fileId is a Long, so this removes that element's first occurrence rather than an index.
     */
    override fun tryRemoveValue(fileId: Long) = value.remove(fileId)

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AbstractMultiFileValue

        // Order counts, so [1,2] and [2,1] differ.
        return value == other.value
    }

    override fun hashCode() = value.hashCode()

    override fun toString() = "${javaClass.simpleName}(value=$value)"
}
