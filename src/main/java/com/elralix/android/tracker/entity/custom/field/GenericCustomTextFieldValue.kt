/*
 * Shared behaviour for custom values stored as a single string, shown as a small text row with an
 * icon.
 */
package com.elralix.android.tracker.entity.custom.field

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.SmallTextFieldComponent

import java.util.Locale

interface GenericCustomTextFieldValue : CustomFieldValue {
    val iconId: Int

    val value: String?

    override fun isEmpty(): Boolean = value.isNullOrEmpty()

    /**
     * Null values never match; both sides are lowercased in the default locale, so "Abc" matches
     * "bC".
     */
    override fun contains(string: String): Boolean { return (value
        ?: return false).lowercase(Locale.getDefault())
        .contains(string.lowercase(Locale.getDefault())) }

    open fun formatValue(): String = value ?: ""

    /**
     * Empty or null values produce no component, and a null field label shows as an empty string.
     */
    override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? = if (isEmpty()) null
    else SmallTextFieldComponent(
        fieldId = field.id.toString(),
        label = field.label ?: "",
        text = formatValue(),
        iconId = iconId,
    )
}
