package com.elralix.android.tracker.entity.custom.field.unknown

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType
import com.elralix.android.tracker.entity.custom.field.CustomFieldValue
import app.tracker.Logger

/**
 * Value of a custom field whose type the app does not know: it is always empty,
 * matches no search and produces no view.
 * @see [com.elralix.android.tracker.entity.custom.field.CustomFieldType]
 * */
internal class UnknownCustomFieldValue : CustomFieldValue {

    override val type: CustomFieldType
        get() = CustomFieldType._unknown

    /**
     * Logs and yields no view, so a field of unknown type is skipped rather than shown.
     */
    override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
        Logger.error("Unknown field $field")
        return null
    }

    override fun contains(string: String): Boolean = false

    override fun isEmpty(): Boolean = true

    /**
     * All instances of this class are equal, since the value carries no state; only the runtime
     * class is compared.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        return true
    }

    /**
     * Matches equals: every instance shares the class hash, so equal values hash alike.
     */
    override fun hashCode(): Int = javaClass.hashCode()
}
