/*
 * Describes the form template a user picked: a nullable template id, a label and an optional
 * loaded form. Equality and hash cover all three, but not isEmpty.
 */
package com.elralix.android.tracker.task.entity.form

class SelectedFormInfo(
        val templateId: Int?,
        var label: String = "") {

    /**
     * Set once from templateId when the object is built; it changes only if assigned directly.
     */
    var isEmpty = templateId == null
    var form: Form? = null

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as SelectedFormInfo

        if (templateId != other.templateId) return false
        if (label != other.label) return false
        if (form != other.form) return false

        return true
    }

    override fun hashCode(): Int {
        var result = templateId ?: 0
        result = 31 * result + label.hashCode()
        result = 31 * result + (form?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "SelectedFormInfo(templateId=$templateId, label='$label', form=$form)"
    }
}
