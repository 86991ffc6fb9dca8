/*
 * Holds a mutable list of form templates; equality, hashing and the string form all depend on that
 * list alone, so holders with equal lists are equal.
 */
package com.elralix.android.tracker.task.entity.form

class FormTemplatesInfo(var templates: List<FormBase> = emptyList()) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != javaClass) return false

        other as FormTemplatesInfo

        if (templates != other.templates) return false

        return true
    }

    override fun hashCode(): Int {
        return templates.hashCode()
    }

    override fun toString(): String {
        return "FormTemplatesInfo(templates=$templates)"
    }
}
