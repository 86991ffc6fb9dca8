/*
 * Describes a text form field and checks a TextValue against it. isValid rejects a required field
 * whose non-null text is blank after trimming. It then requires the untrimmed length to lie
 * between minLength and maxLength, using LENGTH_LIMIT when maxLength is null. equals and hashCode
 * add both length bounds to the FormField versions.
 */
package com.elralix.android.tracker.task.entity.form.text

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.upload.entity.FileInfo

class TextField(
        var maxLength: Int? = null
) : FormField<TextValue>() {

    companion object {
        const val LENGTH_LIMIT = 0xFFFF
    }

    var minLength: Int = 0

    override fun getType() = FieldType.text

    override fun isValid(value: TextValue, fieldFiles: List<FileInfo>,
                         uploads: List<ExtendedUploadCredentials>): Boolean =
            if (required && value.value?.trim()?.isEmpty() == true)
                false
            else
                (value.value?.length ?: 0).let {
                    // Elvis binds tighter than <=, so the upper bound is maxLength ?:
                    // LENGTH_LIMIT. For example, minLength 2, a null maxLength and "abc" give 2 <=
                    // 3 <= 65535, which is true. A null value counts as length 0.
                    minLength <= it && it <= maxLength ?: LENGTH_LIMIT
                }


    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TextField

        if (minLength != other.minLength) return false
        if (maxLength != other.maxLength) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + minLength
        // A null maxLength hashes the same as 0, while equals still tells the two apart.
        result = 31 * result + (maxLength ?: 0)
        return result
    }

    override fun toString() = "TextField{minLength=$minLength, maxLength=$maxLength} " + super.toString()
}
