/*
 * Binds a small text field with four parts: an icon, an optional label, the main text and an
 * optional comment line that is hidden when empty. The main text can auto-link web addresses,
 * email addresses and phone numbers. equals and hashCode cover text, iconId and comment on top of
 * the base fields, but not linkify.
 */
package com.elralix.android.tracker.custom_field.view

import android.text.util.Linkify
import android.view.View
import com.elralix.xgps.tracker.R
import app.tracker.SmallTextBinding

class SmallTextFieldComponent(
        fieldId: String,
        label: String,
        val text: String,
        val iconId: Int = R.drawable.ic_description,
        private val linkify: Boolean = true,
        private val comment: String = ""
) : FieldEntryComponent(fieldId, label) {



    override val layoutId: Int
        get() = R.layout.custom_field_smalltext

    override fun bindView(view: View) {
        val b = SmallTextBinding.bind(view)
        b.icon.setImageResource(iconId)
        b.label.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        b.label.text = label
        // The mask is set before the text because a TextView applies autoLinkMask when text is
        // assigned. Resetting it to 0 also keeps a recycled view from linkifying text that asked
        // for no links.
        b.text.autoLinkMask = if(linkify) Linkify.WEB_URLS or Linkify.EMAIL_ADDRESSES or Linkify.PHONE_NUMBERS else 0
        b.text.text = text
        b.comment.visibility =  if (comment.isNotEmpty()) View.VISIBLE else View.GONE
        b.comment.text=comment
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as SmallTextFieldComponent

        if (text != other.text) return false
        if (iconId != other.iconId) return false
        if (comment != other.comment) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + iconId
        result = 31 * result + comment.hashCode()
        return result
    }

    override fun toString(): String {
        return "SmallTextFieldComponent(label='$label' text='$text', comment='$comment', iconId=$iconId, fieldId=$fieldId)"
    }
}
