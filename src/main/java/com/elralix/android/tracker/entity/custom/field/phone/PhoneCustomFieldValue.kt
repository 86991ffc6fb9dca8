/*
 * Phone field value whose display text is the stored digits with a plus prefix, shown with the
 * phone icon. Equality and hashing use the raw stored value, not the prefixed text.
 */
package com.elralix.android.tracker.entity.custom.field.phone

import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.GenericCustomTextFieldValue
import com.elralix.xgps.tracker.R

class PhoneCustomFieldValue : GenericCustomTextFieldValue {

    override var value: String? = null

    override fun formatValue(): String {
        // Null becomes an empty string rather than a lone plus sign; a stored "123" displays as
        // "+123".
        return if (value == null) "" else "+$value"
    }

    override val iconId: Int
        get() = R.drawable.ic_phone

    override val type: CustomFieldType
        get() = CustomFieldType.phone

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Only the exact same class compares equal.
        if (javaClass !== other?.javaClass) return false
        other as PhoneCustomFieldValue
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "PhoneCustomFieldValue{" +
                "value='" + value + '\''.toString() +
                '}'.toString()
    }
}
