/*
 * Holds the checked radio option as a nullable index and compares values by that index alone; with
 * no index the value is empty.
 */
package com.elralix.android.tracker.task.entity.form.radiogroup

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

/**
 * Index of the checked option, or null when none is checked.
 */
class RadioGroupValue(var valueIndex: Int? = null) : FieldValue {

    override fun getType() = FieldType.radio_group

    override fun isEmpty() = valueIndex == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return valueIndex == (other as RadioGroupValue).valueIndex
    }

    /**
     * Null hashes like index 0, which is allowed because equals still separates the two.
     */
    override fun hashCode() = valueIndex ?: 0

    override fun toString() = "RadioGroupValue(valueIndex=$valueIndex)"
}
