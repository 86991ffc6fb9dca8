/*
 * Holds the possibly null text entered into a text field, and equality and hashing use only that
 * string.
 */
package com.elralix.android.tracker.task.entity.form.text

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

class TextValue(var value: String? = null) : FieldValue {
    override fun getType() = FieldType.text

    /**
     * Null, empty and whitespace-only text all count as empty.
     */
    override fun isEmpty() = value?.trim().isNullOrEmpty()

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as TextValue

        if (value != other.value) return false

        return true
    }

    override fun hashCode() = value?.hashCode() ?: 0

    override fun toString() = "TextValue(value=$value)"
}
