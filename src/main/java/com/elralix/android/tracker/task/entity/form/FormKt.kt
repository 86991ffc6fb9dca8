/*
 * Builds a new, unsaved Form from a template. It copies the texts, fields and zone flag, and
 * records the template id as templateId.
 */
package com.elralix.android.tracker.task.entity.form

/**
 * Создаёт новую форму по шаблону
 */
fun templateToForm(template: FormBase): Form {
    return Form().apply {
        id = null
        label = template.label
        description = template.description
        templateId = template.id
        // The list reference is assigned rather than copied, so the template and the new form
        // share the same field objects.
        fields = template.fields
        created = null
        values = null
        submitInZone = template.submitInZone
    }
}
