/*
 * Plain text field definition with only the base field data.
 */
package com.elralix.android.tracker.entity.custom.field.text

import com.elralix.android.tracker.entity.custom.field.CustomField

class TextCustomField : CustomField {

    constructor()

    /**
     * Uses !! on id, so a null id throws.
     */
    constructor(
        id: Int?,
        label: String,
        required: Boolean,
        description: String
    ) : super(id!!, label, required, description)

    override fun toString(): String {
        return "TextCustomField{} ${super.toString()}"
    }
}
