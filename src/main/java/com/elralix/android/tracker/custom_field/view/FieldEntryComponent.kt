/*
 * Extends the field-id equality of FieldViewComponent with the label, so rows of one field and
 * class match only when their labels match too.
 */
package com.elralix.android.tracker.custom_field.view

/**
 * A field row with a label above its value.
 */
abstract class FieldEntryComponent(fieldId: String, val label: String) : FieldViewComponent(fieldId) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FieldEntryComponent

        return label == other.label
    }

    override fun hashCode(): Int = 31 * super.hashCode() + label.hashCode()

    /**
     * Subclasses that keep this toString print this class name and omit their own values.
     */
    override fun toString(): String = "FieldEntryComponent(fieldId=$fieldId, label='$label')"
}
