package com.elralix.android.tracker.task.entity.form

/**
 * A field value of unknown type that always reports itself empty.
 */
class UnknownValue : FieldValue {
    override fun getType(): FieldType {
        return FieldType._unknown
    }

    override fun isEmpty(): Boolean {
        return true
    }
}
