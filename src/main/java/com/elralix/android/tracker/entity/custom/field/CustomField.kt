/*
 * Defines the polymorphic custom field definition that Jackson builds from JSON, choosing the
 * subclass by the "type" property and falling back to UnknownCustomField for unrecognised or
 * missing names. Each subclass carries the shared label, required flag and description, and may
 * expose extra params. Its type property maps the concrete class back to a CustomFieldType entry,
 * so the JSON names here and the enum's fieldClass values must stay in step.
 */
package com.elralix.android.tracker.entity.custom.field

import com.fasterxml.jackson.annotation.JsonInclude
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.elralix.android.commons.entity.AbstractIdentifiable
import com.elralix.android.tracker.entity.custom.field.bigtext.BigTextCustomField
import com.elralix.android.tracker.entity.custom.field.decimal.DecimalCustomField
import com.elralix.android.tracker.entity.custom.field.email.EmailCustomField
import com.elralix.android.tracker.entity.custom.field.employee.EmployeeCustomField
import com.elralix.android.tracker.entity.custom.field.employee.MultiEmployeeCustomField
import com.elralix.android.tracker.entity.custom.field.file.FileCustomField
import com.elralix.android.tracker.entity.custom.field.image.ImageCustomField
import com.elralix.android.tracker.entity.custom.field.integer.IntegerCustomField
import com.elralix.android.tracker.entity.custom.field.phone.PhoneCustomField
import com.elralix.android.tracker.entity.custom.field.text.TextCustomField
import com.elralix.android.tracker.entity.custom.field.unknown.UnknownCustomField

/**
 * With EXISTING_PROPERTY, Jackson writes no type id of its own when serializing; the type getter
 * supplies it, and visible passes the name read from JSON on to normal property handling instead
 * of consuming it.
 */
@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = UnknownCustomField::class,
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(name = "text", value = TextCustomField::class),
    JsonSubTypes.Type(name = "bigtext", value = BigTextCustomField::class),
    JsonSubTypes.Type(name = "email", value = EmailCustomField::class),
    JsonSubTypes.Type(name = "phone", value = PhoneCustomField::class),
    JsonSubTypes.Type(name = "decimal", value = DecimalCustomField::class),
    JsonSubTypes.Type(name = "integer", value = IntegerCustomField::class),
    JsonSubTypes.Type(name = "employee", value = EmployeeCustomField::class),
    JsonSubTypes.Type(name = "multi_employee", value = MultiEmployeeCustomField::class),
    JsonSubTypes.Type(name = "file", value = FileCustomField::class),
    JsonSubTypes.Type(name = "image", value = ImageCustomField::class),
)
abstract class CustomField : AbstractIdentifiable {
    var label: String? = null
    var isRequired: Boolean = false
    var description: String? = null

    /**
     * Subclasses override this to serialize extra settings; the base returns null, which NON_NULL
     * leaves out of the output.
     */
    @get:JsonInclude(JsonInclude.Include.NON_NULL)
    open val params: Any?
        get() = null

    constructor() {}

    constructor(
        id: Int,
        label: String,
        required: Boolean,
        description: String
    ) : super(id) {
        this.label = label
        this.isRequired = required
        this.description = description
    }

    /**
     * Classes are compared exactly, so a subclass of a listed field class finds no entry and this
     * throws IllegalArgumentException.
     */
    val type: CustomFieldType
        get() = CustomFieldType.entries.firstOrNull { it.fieldClass == javaClass }
            ?: throw IllegalArgumentException("No CustomFieldType found for $javaClass")

    override fun toString(): String {
        return "CustomField{" +
                "label='" + label + '\''.toString() +
                ", required=" + isRequired +
                ", description='" + description + '\''.toString() +
                "} " + super.toString()
    }
}
