/*
 * Wraps a mutable list of checkin local files, which starts empty or copied from a given list.
 */
package com.elralix.android.tracker.checkin

import androidx.annotation.Keep

@Keep
class CheckinLocalFiles {

    @Keep
    val files: MutableList<CheckinLocalFileData> = mutableListOf()

    constructor()

    constructor(files: List<CheckinLocalFileData>) : this() {
        this.files.addAll(files)
    }
}
