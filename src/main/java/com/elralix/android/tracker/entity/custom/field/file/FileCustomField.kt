/*
 * File attachment field definition that adds an optional set of allowed extensions to the base
 * field data.
 */
package com.elralix.android.tracker.entity.custom.field.file

import com.elralix.android.tracker.entity.custom.field.CustomField

class FileCustomField : CustomField {

    var allowedExtensions: Set<String>? = null

    constructor()

    constructor(
        allowedExtensions: Set<String>?
    ) {
        this.allowedExtensions = allowedExtensions
    }

    /**
     * Uses !! on id, label and description, so a null in any of them throws before
     * allowedExtensions is assigned.
     */
    constructor(
        id: Int?,
        label: String?,
        required: Boolean,
        description: String?,
        allowedExtensions: Set<String>?
    ) : super(id!!, label!!, required, description!!) {
        this.allowedExtensions = allowedExtensions
    }

    override fun toString(): String {
        return "FileCustomField(allowedExtensions=$allowedExtensions) ${super.toString()}"
    }
}
