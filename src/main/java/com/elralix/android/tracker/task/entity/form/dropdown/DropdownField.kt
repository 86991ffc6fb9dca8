/*
 * Describes a dropdown form field by its list of options and checks a DropdownValue against it: an
 * unset index passes only when the field is optional, and a set index must point into the option
 * list.
 */
package com.elralix.android.tracker.task.entity.form.dropdown

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.OptionItem
import com.elralix.android.tracker.upload.entity.FileInfo

class DropdownField : FormField<DropdownValue>() {
    var options: List<OptionItem> = emptyList()

    override fun getType() = FieldType.dropdown

    override fun isValid(value: DropdownValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        val index = value.valueIndex ?: return !required
        // Example: with three options, index 2 passes while 3 or -1 fails; with an empty option
        // list every set index fails.
        return index in options.indices
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The javaClass check means no instance of another class is ever equal to this field.
        // After the base comparison, the options lists must match element by element and in order.
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return options == (other as DropdownField).options
    }

    override fun hashCode() = 31 * super.hashCode() + options.hashCode()

    override fun toString() = "DropdownField{options=$options} " + super.toString()
}
