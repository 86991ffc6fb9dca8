/*
 * Describes a radio group by its options and checks a RadioGroupValue against them. No checked
 * index passes only for an optional field, and a checked index must lie in 0 until the option
 * count.
 */
package com.elralix.android.tracker.task.entity.form.radiogroup

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.OptionItem
import com.elralix.android.tracker.upload.entity.FileInfo

class RadioGroupField : FormField<RadioGroupValue>() {
    var options: List<OptionItem> = emptyList()

    override fun getType() = FieldType.radio_group

    override fun isValid(value: RadioGroupValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        val index = value.valueIndex ?: return !required
        // With four options, indices 0 through 3 pass and 4 fails; with an empty option list every
        // index fails.
        return index in options.indices
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only another RadioGroupField can be equal, and then the base fields and the ordered
        // options must match.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return options == (other as RadioGroupField).options
    }

    override fun hashCode() = 31 * super.hashCode() + options.hashCode()

    override fun toString() = "RadioGroupField{options=$options} " + super.toString()
}
