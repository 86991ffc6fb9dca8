/*
 * Bundles a possibly absent customizable entity with its custom fields.
 */
package com.elralix.android.tracker.entity.custom

import com.elralix.android.tracker.entity.custom.field.CustomField

data class EntityWithFields(
    val entity: CustomizableEntity?,
    val fields: List<CustomField>
)
