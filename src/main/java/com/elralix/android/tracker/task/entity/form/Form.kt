/*
 * Stores a filled-in form for a task: the template's fields from FormBase plus the answers keyed
 * by field id. checkValues walks the fields in order and returns the first failing field id. A
 * field fails when it is required but has no answer, when its answer's type differs from the
 * field's type, or when the field's own isValid rejects the answer. File and upload lists are
 * narrowed to each field before isValid sees them. equals and hashCode extend the FormBase
 * versions with the four fields declared here.
 */
package com.elralix.android.tracker.task.entity.form

import app.tracker.FormEnvironment
import com.elralix.android.tracker.task.entity.file.ExtendedUploadCredentials
import com.elralix.android.tracker.upload.entity.FileInfo
import org.joda.time.DateTime

class Form : FormBase() {
    var taskId: Int? = null
    var submitted: DateTime? = null
    var values: Map<String, FieldValue>? = null
    var templateId: Int? = null

    /*
    * Returns field id of first invalid value
    * */
    fun checkValues(valueMap: Map<String, FieldValue>,env:FormEnvironment): String? {
        // When the environment has no uploads or files, empty lists are used instead. Validation
        // still runs, and file-based fields then see nothing bound to them.
        val uploads = env.uploads?.list ?: emptyList()
        val files = env.files?.files ?: emptyList()
        return checkValues(valueMap, uploads, files)
    }
    /*
    * Returns field id of first invalid value
    * */
    fun checkValues(valueMap: Map<String, FieldValue>, uploads: List<ExtendedUploadCredentials>,files:List<FileInfo>): String? {
        // The fields are checked in declared order. For example, if field "a" is required with no
        // value and field "b" has a wrong-typed value, the result is "a". Keys in valueMap that
        // match no field are ignored.
        fields.forEach { field ->
            val value = valueMap[field.id]
            if (value == null) {
                if (field.required)
                    return field.id
            } else {
                // This type check runs before the unchecked cast in isValid, so the field only
                // ever receives a value of its own kind.
                if (field.getType() != value.getType()) return field.id
                // Only files whose bindings name this field id, and only uploads whose local data
                // names it, are passed on to the field.
                val fieldFiles = files.filter { it.bindings?.formField?.fieldId == field.id }
                val fieldUploads = uploads.filter { it.localFileData.fieldId == field.id }
                if(!isValid(field as FormField<FieldValue>, value, fieldFiles, fieldUploads))
                    return field.id
            }
        }
        // Null means every field passed. This includes the case where the form has no fields at
        // all.
        return null
    }

    /**
     * Casts the value to V without a runtime check. It relies on the getType() comparison made
     * just before the call.
     */
    private fun <V : FieldValue> isValid(field: FormField<V>, value: FieldValue, files: List<FileInfo>, uploads: List<ExtendedUploadCredentials>): Boolean {
        return field.isValid(value as V, files, uploads)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        // The super call also compares label, description, fields and the other base properties,
        // so two forms are equal only when those match as well.
        if (!super.equals(other)) return false

        other as Form

        if (taskId != other.taskId) return false
        if (templateId != other.templateId) return false
        if (submitted != other.submitted) return false
        if (values != other.values) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (taskId ?: 0)
        result = 31 * result + (templateId ?: 0)
        result = 31 * result + (submitted?.hashCode() ?: 0)
        result = 31 * result + (values?.hashCode() ?: 0)
        return result
    }


    override fun toString(): String {
        return "Form(taskId=$taskId, submitted=$submitted, values=$values, templateId=$templateId) ${super.toString()}"
    }
}
