/*
 * Renders a custom-field entry that points to a form. bindView fills the custom_field_form layout
 * with the field label, the form's label and a coloured status line, and sends taps on the card to
 * the supplied callback. equals and hashCode extend the base class's versions with the form and
 * the callback.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.View
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import app.tracker.FormFieldBinding
import app.tracker.prepareText
import com.elralix.android.tracker.task.entity.form.Form
import com.elralix.xgps.tracker.R

class FormFieldComponent(
        fieldId: String,
        label: String,
        private val form: Form,
        private val onFormClick: () -> Unit
) : FieldEntryComponent(fieldId, label) {

    override val layoutId: Int = R.layout.custom_field_form

    override fun bindView(view: View) {
        with(FormFieldBinding.bind(view)) {
            // An empty label hides the title row instead of leaving a blank line.
            title.isVisible = label.isNotEmpty()
            title.text = label
            formLabel.text = form.label
            formLabel.prepareText()

            // A form counts as submitted whenever its submitted value is non-null; both the status
            // colour and the status text follow this one flag.
            val isFormSubmitted = form.submitted != null
            formStatus.setTextColor(
                    ContextCompat.getColor(
                            view.context,
                            if (isFormSubmitted) R.color.form_submitted else R.color.form_not_submitted
                    )
            )
            formStatus.text = view.context.getString(
                    if (isFormSubmitted) R.string.formStatusSubmitted else R.string.formStatusNotSubmitted
            )

            formCard.setOnClickListener { onFormClick() }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FormFieldComponent

        if (form != other.form) return false
        // Ordinary lambdas compare by identity, so components built with separate lambda instances
        // are never equal.
        if (onFormClick != other.onFormClick) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + form.hashCode()
        result = 31 * result + onFormClick.hashCode()
        return result
    }
}
