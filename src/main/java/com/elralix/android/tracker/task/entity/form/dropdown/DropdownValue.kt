/*
 * Holds the chosen dropdown option as a nullable index and compares values by that index alone;
 * the value is empty exactly when no index is set.
 */
package com.elralix.android.tracker.task.entity.form.dropdown

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

/**
 * Index of the chosen option, or null when none is chosen.
 */
class DropdownValue(var valueIndex: Int? = null) : FieldValue {

    override fun getType() = FieldType.dropdown

    override fun isEmpty() = valueIndex == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return valueIndex == (other as DropdownValue).valueIndex
    }

    /**
     * A null index and index 0 both hash to 0, which is allowed because equals still tells them
     * apart.
     */
    override fun hashCode() = valueIndex ?: 0

    override fun toString() = "DropdownValue(valueIndex=$valueIndex)"
}
