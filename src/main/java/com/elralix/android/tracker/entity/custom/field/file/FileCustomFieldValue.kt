/*
 * Holds a file-type field value and renders it as a file list. When the value is non-empty, it
 * resolves the stored value into files through the component environment and shows them under the
 * field's id and label.
 */
package com.elralix.android.tracker.entity.custom.field.file

import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.custom_field.view.FileListComponent
import com.elralix.android.tracker.entity.AbstractFileCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.CustomField
import com.elralix.android.tracker.entity.custom.field.CustomFieldType

class FileCustomFieldValue : AbstractFileCustomFieldValue() {

    override val type: CustomFieldType
        get() = CustomFieldType.file

    override fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent? {
        // An empty value yields no component, so callers must treat null as nothing to show for
        // this field.
        if (isEmpty())
            return null
        return FileListComponent(
            field.id.toString(),
            field.label ?: "",
            componentEnvironment.findFiles(value)
        )
    }

    override fun toString(): String {
        return "FileCustomFieldValue(value=$value)"
    }
}
