/*
 * Defines a checkbox-group field with option items and with bounds on how many boxes may be
 * checked. It validates a CheckBoxValue by its checked count. Equality and hash add the bounds and
 * the group to the base field's, while toString leaves out the group.
 */
package com.elralix.android.tracker.task.entity.form.checkbox

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.OptionItem
import com.elralix.android.tracker.upload.entity.FileInfo

class CheckBoxField : FormField<CheckBoxValue>() {

    /**
     * With the defaults, from zero to one box may be checked.
     */
    var minChecked = 0
    var maxChecked = 1
    var group: List<OptionItem> = emptyList()

    override fun getType(): FieldType {
        return FieldType.checkbox_group
    }

    /**
     * Rejected only when both hold: the count is above maxChecked or below minChecked; and
     * something is checked or the field is required. Example with min 2, max 3, optional: 0
     * checked passes, 1 fails, 4 fails.
     */
    override fun isValid(value: CheckBoxValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        val checkedCount = value.checkedCount
        // With the defaults (min 0, max 1), two checked boxes fail whether or not the field is
        // required.
        return if ((checkedCount > maxChecked || minChecked > checkedCount) && (checkedCount != 0 || required)) {
            false
        } else {
            true
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Exact class comparison means an instance of a subclass is never equal to a
        // CheckBoxField.
        if (other?.javaClass != javaClass) return false
        // Base-class equality must hold as well before this class's own properties are compared.
        if (!super.equals(other)) return false

        other as CheckBoxField

        if (minChecked != other.minChecked) return false
        if (maxChecked != other.maxChecked) return false
        if (group != other.group) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + minChecked
        result = 31 * result + maxChecked
        result = 31 * result + group.hashCode()
        return result
    }

    override fun toString(): String {
        return "CheckBoxField{" +
                "minChecked=" + minChecked +
                ", maxChecked=" + maxChecked +
                "} " + super.toString()
    }

}
