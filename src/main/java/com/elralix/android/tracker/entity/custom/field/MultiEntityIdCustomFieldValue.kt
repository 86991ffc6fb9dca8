/*
 * Base for custom values that hold a list of entity ids.
 */
package com.elralix.android.tracker.entity.custom.field

abstract class MultiEntityIdCustomFieldValue : CustomFieldValue {
    var value: List<Long>? = null

    /**
     * A null list and an empty list both count as empty.
     */
    override fun isEmpty(): Boolean = value?.isEmpty() != false

    override fun toString(): String {
        return "MultiEntityIdCustomFieldValue{" +
                "value=" + value +
                '}'
    }
}
