/*
 * Keeps the locally edited values of a form, keyed by field key, and reconciles them with a
 * FormEnvironment. mergeWith first takes values from the environment's local fields, then merges
 * file values, then fills the remaining gaps from the form's own values. A key is only filled
 * while its slot is empty, so earlier sources win. Keys that appear in a source but that the form
 * does not define are dropped, and so are held values whose type no longer matches the definition.
 * valuesForSubmission returns a copy without the file values that carry no file ids.
 */
package com.elralix.android.tracker.task.entity.form

import app.tracker.FormEnvironment

import com.elralix.android.tracker.task.entity.form.file.AbstractFileField
import com.elralix.android.tracker.task.entity.form.file.AbstractFileValue

import java.util.HashMap

class LocalFieldValues {
    var values: MutableMap<String, FieldValue> = HashMap()

    private fun addFileValues(localFields: LocalFieldValues, form: Form) {
        for ((key, value) in localFields.values.entries) {
            val definition = form.findField(key)

            if (definition !is AbstractFileField) continue

            // Only keys that already hold a file value are merged, and incoming values that are
            // not file values are skipped.
            val oldValue = values[key] as? AbstractFileValue ?: continue
            if (value !is AbstractFileValue) continue

            oldValue.tryMerge(value)
        }
    }

    /**
     * add missing fields to values
     */
    private fun addMissing(v: Map<String, FieldValue>?, form: Form) {
        v?.also {
            for ((key, value) in v.entries) {
                var oldValue = values[key]
                val definition = form.findField(key)

                // A key that the form no longer defines is removed from the local values as well.
                if (definition == null) {
                    values.remove(key)
                    continue
                }

                //clean wrong existed data
                if (oldValue != null && definition.getType() != oldValue.getType()) {
                    values.remove(key)
                }

                // A value is filled only when its type matches the definition and the slot is
                // empty. A text value offered for a checkbox field is ignored, and a value kept
                // from an earlier source is never overwritten.
                if (value.getType() == definition.getType() && values[key] == null) {
                    values[key] = value
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other?.javaClass != LocalFieldValues::class.java) return false

        other as LocalFieldValues

        return values == other.values
    }

    override fun hashCode(): Int {
        return values.hashCode()
    }

    fun mergeWith(env: FormEnvironment) {
        // Without a form no key can be checked, so every local value is cleared.
        val form = env.form ?: run {
            values.clear()
            return
        }

        env.localFields?.also {
            addMissing(it.values, form)
            addFileValues(it, form)
        }

        //fill the remaining gaps from the form's own values
        addMissing(form.values, form)
    }

    override fun toString(): String {
        return "LocalFieldValues{" +
                "values=" + values +
                '}'
    }

    fun valuesForSubmission(): MutableMap<String, FieldValue> {
        // The copy lets entries be removed while values stays untouched.
        val map = HashMap(values)
        val iterator = map.entries.iterator()
        while (iterator.hasNext()) {
            val entry = iterator.next()
            val value = entry.value
            if (value is AbstractFileValue) {
                if (value.getFileIdValues().isEmpty()) {
                    iterator.remove()
                }
            }
        }
        return map
    }
}
