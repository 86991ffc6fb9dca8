/*
 * A date form field. isValid accepts a missing date only when the field is not required, and
 * otherwise checks the date against the optional inclusive bounds. The file and upload lists are
 * ignored. equals, hashCode and toString extend the FormField base with the two bounds.
 */
package com.elralix.android.tracker.task.entity.form.date

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.upload.entity.FileInfo
import org.joda.time.LocalDate

/**
 * A date field; minDate and maxDate, when set, bound the date inclusively.
 */
class DateField : FormField<DateValue>() {
    var minDate: LocalDate? = null
    var maxDate: LocalDate? = null

    override fun getType() = FieldType.date

    override fun isValid(value: DateValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        // An empty value returns early: false if required, true if optional, and the bounds are
        // not checked.
        val date = value.value ?: return !required
        // isBefore and isAfter are strict, so a date equal to minDate or maxDate passes.
        if (minDate != null && date.isBefore(minDate)) return false
        if (maxDate != null && date.isAfter(maxDate)) return false
        return true
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must match exactly, so a subclass instance never equals a DateField.
        if (javaClass != other?.javaClass) return false
        // The base class comparison runs first, so fields that differ in shared properties are
        // unequal whatever their bounds.
        if (!super.equals(other)) return false

        other as DateField

        if (minDate != other.minDate) return false
        if (maxDate != other.maxDate) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        // A null bound contributes 0, which keeps hashCode consistent with equals.
        result = 31 * result + (minDate?.hashCode() ?: 0)
        result = 31 * result + (maxDate?.hashCode() ?: 0)
        return result
    }

    override fun toString() = "DateField{minDate=$minDate, maxDate=$maxDate} " + super.toString()
}
