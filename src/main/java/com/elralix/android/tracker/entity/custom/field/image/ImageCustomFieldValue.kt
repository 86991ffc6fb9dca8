/*
 * Holds an image-type field value and renders it as an image grid. When the value is non-empty, it
 * resolves the stored value into files through the component environment and shows them under the
 * field's id and label.
 */
package com.elralix.android.tracker.entity.custom.field.image

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.ImageGridComponent
import com.elralix.android.tracker.entity.AbstractFileCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType

class ImageCustomFieldValue : AbstractFileCustomFieldValue() {

    override val type: CustomFieldType
        get() = CustomFieldType.image

    override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
        if (isEmpty())
            return null
        // A missing label becomes an empty string, and an empty value has already returned null
        // above.
        return ImageGridComponent(
            field.id.toString(),
            field.label ?: "",
            componentEnvironment.findFiles(value)
        )
    }

    override fun toString(): String {
        return "ImageCustomFieldValue(value=$value)"
    }
}
