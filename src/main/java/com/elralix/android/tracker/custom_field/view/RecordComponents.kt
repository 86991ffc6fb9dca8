package com.elralix.android.tracker.custom_field.view

import android.content.Context
import com.elralix.android.tracker.entity.custom.CustomizableEntityType
import com.elralix.android.tracker.entity.custom.EntityWithFields
import com.elralix.android.tracker.entity.custom.WithCustomFields

/**
 * Builds the field rows of a record (a place or a task). With a layout in the entity settings the
 * rows follow its sections (a header per non-empty section, the fields in the section's order);
 * without one, the type's built-in fields come first and then every custom field. Fields without a
 * value give no row.
 */
fun makeComponents(
    record: Any,
    type: CustomizableEntityType,
    entityWithFields: EntityWithFields?,
    env: ComponentEnvironment,
    ctx: Context,
): List<FieldViewComponent> {
    val fields = entityWithFields?.fields.orEmpty()
    val values = (record as? WithCustomFields)?.fields.orEmpty()

    fun component(fieldId: String): FieldViewComponent? {
        // Built-in fields take precedence over a custom field with the same id.
        if (fieldId in type.allowedBuiltinFields) {
            return type.createBuiltinComponent(record, fieldId, env, ctx)
        }
        // Custom field ids are matched as strings. An id with no matching field gives no row.
        val field = fields.firstOrNull { it.id.toString() == fieldId } ?: return null
        // A field without a value gives no row.
        return values[fieldId]?.toViewComponent(field, env)
    }

    val result = ArrayList<FieldViewComponent>()
    val sections = entityWithFields?.entity?.settings?.layout?.sections
    if (sections.isNullOrEmpty()) {
        type.allowedBuiltinFields.mapNotNullTo(result) { component(it) }
        // Without a layout, custom fields keep the order of the entity's field list.
        fields.mapNotNullTo(result) { component(it.id.toString()) }
        return result
    }
    sections.forEachIndexed { index, section ->
        val rows = section.fieldOrder.orEmpty().mapNotNull { component(it) }
        if (rows.isNotEmpty()) {
            // Header ids come from the section's index, for example "section_2". Empty sections
            // still use up an index. The flag is false only for the first header placed.
            result.add(SectionHeaderComponent("section_$index", section.label, result.isNotEmpty()))
            result.addAll(rows)
        }
    }
    return result
}
