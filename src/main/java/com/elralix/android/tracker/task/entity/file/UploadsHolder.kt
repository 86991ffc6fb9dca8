/*
 * Holds a mutable list of extended upload credentials; equality and hash compare the list only,
 * and toString replaces the data class default format.
 */
package com.elralix.android.tracker.task.entity.file

data class UploadsHolder(var list: MutableList<ExtendedUploadCredentials> = ArrayList()) {

    override fun toString(): String {
        return "UploadsHolder{list=$list}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as UploadsHolder

        if (list != other.list) return false

        return true
    }

    override fun hashCode(): Int {
        return list.hashCode()
    }

}
