/*
 * Marks the stored answers to form fields as one polymorphic JSON type. Jackson chooses the
 * concrete class from the "type" property. Because the inclusion is EXISTING_PROPERTY, that
 * property comes from the getType() getter when writing. Because visible is true, the property is
 * also passed on to the subclass when reading. A type name that is missing or not listed falls
 * back to UnknownValue.
 */
package com.elralix.android.tracker.task.entity.form

import com.fasterxml.jackson.annotation.JsonIgnore
import com.fasterxml.jackson.annotation.JsonSubTypes
import com.fasterxml.jackson.annotation.JsonTypeInfo
import com.elralix.android.tracker.task.entity.form.checkbox.CheckBoxValue
import com.elralix.android.tracker.task.entity.form.date.DateValue
import com.elralix.android.tracker.task.entity.form.dropdown.DropdownValue
import com.elralix.android.tracker.task.entity.form.file.FileValue
import com.elralix.android.tracker.task.entity.form.photo.PhotoValue
import com.elralix.android.tracker.task.entity.form.radiogroup.RadioGroupValue
import com.elralix.android.tracker.task.entity.form.ratingbar.RatingBarValue
import com.elralix.android.tracker.task.entity.form.separator.SeparatorValue
import com.elralix.android.tracker.task.entity.form.signature.SignatureValue
import com.elralix.android.tracker.task.entity.form.text.TextValue

@JsonTypeInfo(
    use = JsonTypeInfo.Id.NAME,
    include = JsonTypeInfo.As.EXISTING_PROPERTY,
    defaultImpl = UnknownValue::class,
    visible = true,
    property = "type"
)
/**
 * These names match the FieldType constant names, so the enum returned by getType() serializes to
 * the same name that selects the class when read back.
 */
@JsonSubTypes(
    JsonSubTypes.Type(name = "text", value = TextValue::class),
    JsonSubTypes.Type(name = "checkbox_group", value = CheckBoxValue::class),
    JsonSubTypes.Type(name = "radio_group", value = RadioGroupValue::class),
    JsonSubTypes.Type(name = "dropdown", value = DropdownValue::class),
    JsonSubTypes.Type(name = "rating", value = RatingBarValue::class),
    JsonSubTypes.Type(name = "date", value = DateValue::class),
    JsonSubTypes.Type(name = "file", value = FileValue::class),
    JsonSubTypes.Type(name = "photo", value = PhotoValue::class),
    JsonSubTypes.Type(name = "signature", value = SignatureValue::class),
    JsonSubTypes.Type(name = "separator", value = SeparatorValue::class),
)
interface FieldValue {
    fun getType(): FieldType
    /**
     * Keeps the isEmpty getter out of the JSON, so it is not written as an "empty" property.
     */
    @JsonIgnore
    fun isEmpty(): Boolean
}
