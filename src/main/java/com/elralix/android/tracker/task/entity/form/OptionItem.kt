package com.elralix.android.tracker.task.entity.form

/**
 * One choice of a checkbox group, radio group or dropdown field.
 */
class OptionItem(var label: String = "") {

    /**
     * Options are equal by label alone, so two options with the same text compare equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as OptionItem

        return label == other.label
    }

    override fun hashCode() = label.hashCode()

    override fun toString() = "OptionItem(label='$label')"
}
