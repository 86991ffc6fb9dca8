/*
 * Holds a nullable star count with value equality; the value is empty exactly when no rating is
 * set.
 */
package com.elralix.android.tracker.task.entity.form.ratingbar

import com.elralix.android.tracker.task.entity.form.FieldType
import com.elralix.android.tracker.task.entity.form.FieldValue

/**
 * Number of stars given, or null when not rated.
 */
class RatingBarValue(var value: Int? = null) : FieldValue {

    override fun getType() = FieldType.rating

    override fun isEmpty() = value == null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        return value == (other as RatingBarValue).value
    }

    /**
     * An unset rating and a rating of 0 share hash 0, while equals keeps them apart.
     */
    override fun hashCode() = value ?: 0

    override fun toString() = "RatingBarValue(value=$value)"
}
