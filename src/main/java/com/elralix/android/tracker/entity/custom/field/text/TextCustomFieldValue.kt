/*
 * Plain text field value shown with the text icon and compared and hashed by its raw string.
 * Unlike the phone value, it does not override formatValue.
 */
package com.elralix.android.tracker.entity.custom.field.text

import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.GenericCustomTextFieldValue
import com.elralix.xgps.tracker.R

class TextCustomFieldValue : GenericCustomTextFieldValue {

    override var value: String? = null

    override val iconId: Int
        get() = R.drawable.ic_text

    override val type: CustomFieldType
        get() = CustomFieldType.text

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass !== other?.javaClass) return false
        other as TextCustomFieldValue
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Null hashes to 0, consistent with equals treating two null values as equal.
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "TextCustomFieldValue{" +
                "value='" + value + '\''.toString() +
                '}'.toString()
    }
}
