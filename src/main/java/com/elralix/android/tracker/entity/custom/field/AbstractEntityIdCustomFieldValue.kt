/*
 * Base for custom field values that hold one numeric entity id, with equality by value limited to
 * the same concrete class.
 */
package com.elralix.android.tracker.entity.custom.field

abstract class AbstractEntityIdCustomFieldValue : CustomFieldValue {
    var value: Long? = null

    override fun isEmpty(): Boolean
        {
            // Null, zero and negative ids all count as empty, so 0 is empty and 5 is not.
            return (value ?: return true) < 1
        }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as AbstractEntityIdCustomFieldValue

        if (value != other.value) return false

        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "AbstractEntityCustomFieldValue{" +
                "value=" + value +
                '}'
    }
}
