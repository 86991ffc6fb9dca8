/*
 * Holds the task id, form id and answer map sent for one submission. It has no equals override, so
 * instances compare by identity.
 */
package com.elralix.android.tracker.task.entity.form

class FormSubmission(val taskId: Int, val formId: Int, val values: Map<String, FieldValue>) {
    override fun toString(): String {
        return "FormSubmission{" +
                "taskId=" + taskId +
                ", formId=" + formId +
                ", values=" + values +
                '}'
    }
}
