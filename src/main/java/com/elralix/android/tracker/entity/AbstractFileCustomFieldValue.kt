package com.elralix.android.tracker.entity

import com.elralix.android.tracker.entity.custom.field.CustomFieldValue

/**
 * A custom field value that holds the ids of attached files (file and image fields).
 */
abstract class AbstractFileCustomFieldValue : CustomFieldValue {
    var value: List<Long>? = null

    /**
     * A null list and an empty list both count as empty.
     */
    override fun isEmpty(): Boolean = value?.isEmpty() != false

    /**
     * File ids are never matched by a text search.
     */
    override fun contains(string: String): Boolean = false

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // The classes must be exactly equal, so a file value and an image value with the same ids
        // are not equal.
        if (javaClass != other?.javaClass) return false

        other as AbstractFileCustomFieldValue

        return value == other.value
    }

    override fun hashCode(): Int {
        // Uses only the list, which keeps it consistent with equals.
        return value?.hashCode() ?: 0
    }
}
