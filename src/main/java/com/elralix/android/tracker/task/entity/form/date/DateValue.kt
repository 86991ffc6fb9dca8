/*
 * Holds the chosen date of a date field, with null meaning nothing has been chosen, which isEmpty
 * reports. Equality and the hash depend on that date alone, so two empty values are equal.
 */
package com.elralix.android.tracker.task.entity.form.date

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue
import org.joda.time.LocalDate

class DateValue(var value: LocalDate? = null) : FieldValue {

    override fun getType() = FieldType.date

    override fun isEmpty() = value == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return value == (other as DateValue).value
    }

    override fun hashCode() = value?.hashCode() ?: 0

    override fun toString() = "DateValue(value=$value)"
}
