/*
 * Defines the common base of every form field, deserialized polymorphically from its "type"
 * property. Unknown types fall back to UnknownField. Each subclass declares the FieldType it
 * belongs to and validates its own value type V, given the files and uploads bound to that field.
 * Form.checkValues calls that validation. equals and hashCode cover the shared properties,
 * including the local wasEdited flag.
 */
package com.elralix.android.tracker.task.entity.form

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.task.entity.form.checkbox.CheckBoxField
import com.elralix.android.tracker.task.entity.form.date.DateField
import com.elralix.android.tracker.task.entity.form.dropdown.DropdownField
import com.elralix.android.tracker.task.entity.form.file.FileField
import com.elralix.android.tracker.task.entity.form.photo.PhotoField
import com.elralix.android.tracker.task.entity.form.radiogroup.RadioGroupField
import com.elralix.android.tracker.task.entity.form.ratingbar.RatingBarField
import com.elralix.android.tracker.task.entity.form.separator.SeparatorField
import com.elralix.android.tracker.task.entity.form.signature.SignatureField
import com.elralix.android.tracker.task.entity.form.text.TextField
import com.elralix.android.tracker.upload.entity.FileInfo

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    defaultImpl = UnknownField::class,
    visible = true,
    property = "type"
)
@JsonSubTypes(
    JsonSubTypes.Type(name = "text", value = TextField::class),
    JsonSubTypes.Type(name = "checkbox_group", value = CheckBoxField::class),
    JsonSubTypes.Type(name = "radio_group", value = RadioGroupField::class),
    JsonSubTypes.Type(name = "dropdown", value = DropdownField::class),
    JsonSubTypes.Type(name = "rating", value = RatingBarField::class),
    JsonSubTypes.Type(name = "date", value = DateField::class),
    JsonSubTypes.Type(name = "separator", value = SeparatorField::class),
    JsonSubTypes.Type(name = "file", value = FileField::class),
    JsonSubTypes.Type(name = "photo", value = PhotoField::class),
    JsonSubTypes.Type(name = "signature", value = SignatureField::class)
)
/**
 * V ties a field to the FieldValue subclass it accepts. Form.checkValues guarantees the pairing
 * through getType() before calling isValid.
 */
abstract class FormField<V:FieldValue> {
    /**
     * The id is the key that links a field to its entry in Form.values, and to file bindings and
     * uploads.
     */
    var id: String = "" //system name
    var label: String? = null
    var description: String? = null
    /**
     * Exposed as a plain public field instead of a getter and setter, so both Java code and
     * Jackson access it directly.
     */
    @JvmField
    var required: Boolean = false
    /**
     * The annotation is placed on the backing field, so this edit flag is never read from or
     * written to JSON.
     */
    @field:JsonIgnore
    var wasEdited = false

    abstract fun getType(): FieldType
    /**
     * Receives only the files and uploads already filtered to this field's id by Form.checkValues.
     */
    abstract fun isValid(value:V,fieldFiles:List<FileInfo>,uploads:List<ExtendedUploadCredentials>):Boolean


    /**
     * The type and the wasEdited flag are left out of this text.
     */
    override fun toString(): String {
        return "FormField{" +
            "id='" + id + '\''.toString() +
            ", label='" + label + '\''.toString() +
            ", description='" + description + '\''.toString() +
            ", required=" + required +
            '}'.toString()
    }

    /**
     * The javaClass check makes fields of different kinds unequal even when their ids match. Only
     * the base properties are compared here.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FormField<*>

        if (id != other.id) return false
        if (label != other.label) return false
        if (description != other.description) return false
        // Because wasEdited takes part in equality, editing a field changes FormBase.equals for
        // any form holding it.
        if (wasEdited != other.wasEdited) return false
        if (required != other.required) return false

        return true
    }

    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + (label?.hashCode() ?: 0)
        result = 31 * result + (description?.hashCode() ?: 0)
        result = 31 * result + wasEdited.hashCode()
        result = 31 * result + required.hashCode()
        return result
    }

}
