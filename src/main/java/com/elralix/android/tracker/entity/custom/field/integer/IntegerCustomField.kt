/*
 * Integer field definition with only the base field data; the full constructor throws on a null
 * id.
 */
package com.elralix.android.tracker.entity.custom.field.integer

import com.elralix.android.tracker.entity.custom.field.CustomField

class IntegerCustomField : CustomField {

    constructor()

    constructor(
        id: Int?,
        label: String,
        required: Boolean,
        description: String
    ) : super(id!!, label, required, description)
}
