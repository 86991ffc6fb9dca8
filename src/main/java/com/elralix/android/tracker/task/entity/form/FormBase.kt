/*
 * Holds a form's template-level data: an id, texts, creation time, a zone flag and the ordered
 * list of fields. Form extends it with answers. Besides equality, it offers checks over the fields
 * list: finding a field by id, and testing for file or required fields. hasChangesBesidesFields
 * compares everything except that list.
 */
package com.elralix.android.tracker.task.entity.form

import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import org.joda.time.DateTime

open class FormBase {
    var id: Int? = null
    /**
     * label and description are lateinit, so equals, hashCode, toString and
     * hasChangesBesidesFields throw if either has not been set yet.
     */
    lateinit var label: String
    lateinit var description: String
    var created: DateTime? = null
    var submitInZone: Boolean? = null
    var fields: List<FormField<*>> = mutableListOf()

    /**
     * A null other counts as changed. The fields list is deliberately not compared here.
     */
    fun hasChangesBesidesFields(other:Form?): Boolean {
        return when {
            other == null -> return true
            id != other.id -> return true
            label != other.label -> return true
            description != other.description -> return true
            created != other.created -> return true
            submitInZone != other.submitInZone  -> return true
            else -> return false
        }
    }

    /**
     * Returns the first field with that id, so with duplicate ids the later ones are never found.
     * The generic cast cannot be checked at runtime, so null comes back only when no id matches.
     */
    fun findField(key: String): FormField<FieldValue>? {
        return fields.firstOrNull { key == it.id } as? FormField<FieldValue>
    }

    fun containsFileFields(): Boolean {
        return fields.any { it is AbstractFileField }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FormBase

        if (id != other.id) return false
        if (label != other.label) return false
        if (description != other.description) return false
        if (created != other.created) return false
        if (submitInZone != other.submitInZone) return false
        if (fields != other.fields) return false
        return true
    }

    override fun hashCode(): Int {
        var result = id ?: 0
        result = 31 * result + label.hashCode()
        result = 31 * result + description.hashCode()
        result = 31 * result + (created?.hashCode() ?: 0)
        result = 31 * result + (submitInZone?.hashCode() ?: 0)
        result = 31 * result + fields.hashCode()
        return result
    }

    override fun toString(): String {
        return "FormBase(id = $id, label='$label', description='$description', created=$created, submitInZone=$submitInZone, fields=$fields) ${super.toString()}"
    }

    fun hasRequiredFields(): Boolean {
        return fields.any { it.required }
    }

}
