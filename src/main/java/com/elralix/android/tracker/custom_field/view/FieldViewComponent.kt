package com.elralix.android.tracker.custom_field.view

import android.view.View

/**
 * One row of a record's field list. The layout id doubles as the RecyclerView view type.
 * Equality is by [fieldId]; subclasses add their shown values.
 */
abstract class FieldViewComponent(val fieldId: String) {
    abstract val layoutId: Int

    abstract fun bindView(view: View)

    /**
     * Releases what [bindView] started (e.g. image loads) before the view is reused.
     */
    open fun clearView(containerView: View) {}

    /**
     * The class check keeps rows of different kinds apart even when they share a fieldId.
     * Subclasses must call super.equals.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as FieldViewComponent

        return fieldId == other.fieldId
    }

    override fun hashCode(): Int = fieldId.hashCode()
}
