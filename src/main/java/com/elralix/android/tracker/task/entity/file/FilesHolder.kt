/*
 * Holds a list of file infos and selects those bound to a given form field, optionally narrowed to
 * a set of ids. Equality and hash depend on the list alone. The merge extension combines two
 * holders and accepts null on either side.
 */
package com.elralix.android.tracker.task.entity.file

import com.elralix.android.tracker.upload.entity.FileInfo

class FilesHolder {

    var files: List<FileInfo> = ArrayList()

    constructor()

    constructor(files: List<FileInfo>) { this.files = files }

    fun forField(fieldId: String): List<FileInfo> {
        // A file with null bindings or a null form field never matches.
        return files.filter { it.bindings?.formField?.fieldId == fieldId }
    }

    fun forFieldByIds(fieldId: String, ids: List<Long>): List<FileInfo> {
        return forField(fieldId).filter { ids.contains(it.id) }
    }

    override fun toString(): String {
        return "FilesHolder{files=$files}"
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FilesHolder

        if (files != other.files) return false

        return true
    }

    override fun hashCode(): Int {
        return files.hashCode()
    }

}

// Files of other come first; later files with an already seen id are dropped
fun FilesHolder?.merge(other: FilesHolder?): FilesHolder? {
    if (this == null) return other
    if (other == null) return this
    // Mutates the receiver: with ids [1,2] here and [2,3] in other, files becomes [2 from other,
    // 3, 1].
    files = (other.files + files).distinctBy { it.id }
    return this
}
