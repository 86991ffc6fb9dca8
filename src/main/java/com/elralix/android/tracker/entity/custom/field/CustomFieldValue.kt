/*
 * Declares the polymorphic value stored for a custom field, which Jackson deserializes into a
 * subclass chosen from the "type" property, with UnknownCustomFieldValue as the fallback. Values
 * are searched through contains, tested with isEmpty, and turned into a FieldViewComponent by
 * pairing them with their CustomField definition, which supplies the label and id. The subtype
 * names mirror those on CustomField, so a field and its value resolve to matching kinds.
 */
package com.elralix.android.tracker.entity.custom.field

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.elralix.android.tracker.custom_field.view.ComponentEnvironment
import com.elralix.android.tracker.custom_field.view.FieldViewComponent
import com.elralix.android.tracker.entity.custom.field.bigtext.BigTextCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.decimal.DecimalCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.email.EmailCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.employee.EmployeeCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.employee.MultiEmployeeCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.file.FileCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.image.ImageCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.integer.IntegerCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.phone.PhoneCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.text.TextCustomFieldValue
import com.elralix.android.tracker.entity.custom.field.unknown.UnknownCustomFieldValue

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    property = "type",
    defaultImpl = UnknownCustomFieldValue::class,
    visible = true
)
@JsonSubTypes(
    JsonSubTypes.Type(name = "text", value = TextCustomFieldValue::class),
    JsonSubTypes.Type(name = "bigtext", value = BigTextCustomFieldValue::class),
    JsonSubTypes.Type(name = "email", value = EmailCustomFieldValue::class),
    JsonSubTypes.Type(name = "phone", value = PhoneCustomFieldValue::class),
    JsonSubTypes.Type(name = "decimal", value = DecimalCustomFieldValue::class),
    JsonSubTypes.Type(name = "integer", value = IntegerCustomFieldValue::class),
    JsonSubTypes.Type(name = "employee", value = EmployeeCustomFieldValue::class),
    JsonSubTypes.Type(name = "multi_employee", value = MultiEmployeeCustomFieldValue::class),
    JsonSubTypes.Type(name = "file", value = FileCustomFieldValue::class),
    JsonSubTypes.Type(name = "image", value = ImageCustomFieldValue::class),
)
interface CustomFieldValue {
    /**
     * JsonIgnore keeps isEmpty from being written or read as an "empty" JSON property.
     */
    @JsonIgnore
    fun isEmpty(): Boolean
    /**
     * Serialization relies on this property to emit the type name, since EXISTING_PROPERTY makes
     * Jackson skip writing one.
     */
    val type: CustomFieldType

    fun contains(string: String): Boolean

    /**
     * May return null, as the text implementation does for empty values, so callers have to skip
     * nulls.
     */
    fun toViewComponent(field: CustomField, componentEnvironment: ComponentEnvironment): FieldViewComponent?
}
