/*
 * A list of file ids tagged with the file field type; all list handling comes from its base class.
 */
package com.elralix.android.tracker.task.entity.form.file

import com.elralix.android.tracker.task.entity.form.FieldType

class FileValue(value: MutableList<Long> = ArrayList()) : AbstractMultiFileValue(value) {
    override fun getType() = FieldType.file
}
