/*
 * Binds a section heading row: a label that hides when blank, plus either a separator line or a
 * plain spacer, never both.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.View
import com.elralix.xgps.tracker.R
import app.tracker.SectionHeaderBinding

class SectionHeaderComponent(
        fieldId: String,
        val label: String,
        private val showSeparator:Boolean
    ) : FieldViewComponent(fieldId) {

    override val layoutId: Int
        get() = R.layout.custom_field_section_header

    override fun bindView(view: View) {
        val b = SectionHeaderBinding.bind(view)
        // Trimming means a label made only of spaces is hidden too, unlike the isNotEmpty checks
        // in the entry components.
        b.label.visibility = if (label.trim().isNotEmpty()) View.VISIBLE else View.GONE
        b.label.text = label
        b.separator.visibility = if(showSeparator) View.VISIBLE else View.GONE
        b.spacer.visibility = if(showSeparator) View.GONE else View.VISIBLE
    }

    /**
     * Compares the label beside the base fields; showSeparator takes no part, so two headers that
     * differ only there count as equal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SectionHeaderComponent

        if (label != other.label) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + label.hashCode()
        return result
    }

    override fun toString(): String {
        return "SectionHeaderComponent(label='$label', fieldId=$fieldId)"
    }


}
