/*
 * Holds an optional whole-number field value and turns it into a search string, an equality key
 * and a small text row with the integer icon. formatValue is the single text form used by both
 * contains and the view, so searching and display always agree.
 */
package com.elralix.android.tracker.entity.custom.field.integer

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.SmallTextFieldComponent
import com.elralix.android.tracker.entity.custom.containsIgnoreCase
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import com.elralix.xgps.tracker.R

class IntegerCustomFieldValue : CustomFieldValue {

    var value: Long? = null

    /**
     * A null value formats as an empty string, while 42 becomes "42".
     */
    private fun formatValue() = value?.toString() ?: ""

    override fun contains(string: String) = formatValue().containsIgnoreCase(string)

    override fun isEmpty() = value == null

    override val type: CustomFieldType
        get() = CustomFieldType.integer

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        // Requires the exact same class, so a subclass instance is never equal even with the same
        // value.
        if (javaClass !== other?.javaClass) return false
        other as IntegerCustomFieldValue
        if (value != other.value) return false
        return true
    }

    override fun hashCode(): Int {
        // Null hashes to 0, which matches equals treating two null values as equal.
        return value?.hashCode() ?: 0
    }

    override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
        if (isEmpty())
            return null
        return SmallTextFieldComponent(
            field.id.toString(),
            field.label ?: "",
            formatValue(),
            R.drawable.ic_integer,
            false
        )
    }

    override fun toString(): String {
        return "IntegerCustomFieldValue{" +
                "value=" + value +
                '}'
    }
}
