package com.elralix.android.tracker.task.entity.form.separator

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

/**
 * A separator takes no input, so its value is always empty.
 */
class SeparatorValue : FieldValue {

    override fun getType() = FieldType.separator

    override fun isEmpty() = true

    /**
     * All separator values are equal since they hold nothing. The constant hash keeps hashCode
     * consistent with this.
     */
    override fun equals(other: Any?) = other is SeparatorValue

    override fun hashCode() = 0

    override fun toString() = "SeparatorValue()"
}
