/*
 * A list of photo file ids tagged with the photo field type; merging, replacing and removing come
 * from its base class.
 */
package com.elralix.android.tracker.task.entity.form.photo

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.file.AbstractMultiFileValue

class PhotoValue(value: MutableList<Long> = ArrayList()) : AbstractMultiFileValue(value) {
    override fun getType() = FieldType.photo
}
