/*
 * Describes a star rating field with an upper bound and checks a RatingBarValue against it. A
 * missing rating passes only when the field is optional.
 */
package com.elralix.android.tracker.task.entity.form.ratingbar

import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.upload.entity.FileInfo

/**
 * A rating of 1..maxValue stars.
 */
class RatingBarField : FormField<RatingBarValue>() {
    var maxValue: Int = 5

    override fun getType() = FieldType.rating

    override fun isValid(value: RatingBarValue, fieldFiles: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        val rating = value.value ?: return !required
        // The range is inclusive and starts at 1: with maxValue 5, ratings 1 and 5 pass while 0
        // and 6 fail. A maxValue below 1 rejects every rating.
        return rating in 1..maxValue
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        return maxValue == (other as RatingBarField).maxValue
    }

    override fun hashCode() = 31 * super.hashCode() + maxValue

    override fun toString() = "RatingBarField{maxValue=$maxValue} " + super.toString()
}
