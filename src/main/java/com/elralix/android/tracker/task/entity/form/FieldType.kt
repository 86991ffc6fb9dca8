/*
 * Maps each form field kind to a numeric view type and a layout resource, and acts as the factory
 * for the matching field view holder. A list adapter can inflate the row from layoutId and then
 * call createViewHolder on the same constant to bind that row to a field view. fromViewType turns
 * the integer back into the constant. Most constants need only the view and the local values. The
 * date, photo, signature and file constants also take context from the adapter.
 */
package com.elralix.android.tracker.task.entity.form

import android.view.View
import app.tracker.CheckBoxFieldView
import app.tracker.DateFieldView
import app.tracker.FileFieldView
import app.tracker.FormAdapterBase
import app.tracker.BaseFormFieldView
import app.tracker.PhotoFieldView
import app.tracker.RadioGroupFieldView
import app.tracker.DropdownFieldView
import app.tracker.RatingBarFieldView
import app.tracker.SeparatorFieldView
import app.tracker.SignatureFieldView
import app.tracker.TextFieldView
import app.tracker.UnknownFieldView
import com.elralix.xgps.tracker.R

/**
 * The viewType values run from 0 to 10 with no repeats, so an integer matches at most one
 * constant. Apart from _unknown, the constant names are the same strings used as "type" names in
 * the JsonSubTypes lists of FieldValue and FormField.
 */
enum class FieldType(val viewType: Int, val layoutId: Int){
    /**
     * View type 0 uses the unknown-field layout. No JSON subtype name in FieldValue or FormField
     * points to this constant.
     */
    _unknown(0, R.layout.task_form_field_unknown) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            UnknownFieldView(view, localFields)
    },
    text(1, R.layout.task_form_field_text) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            TextFieldView(view, localFields)
    },
    checkbox_group(2, R.layout.task_form_field_checkbox) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            CheckBoxFieldView(view, localFields)
    },
    radio_group(3, R.layout.task_form_field_radiogroup) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            RadioGroupFieldView(view, localFields)
    },
    dropdown(4, R.layout.task_form_field_dropdown) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            DropdownFieldView(view, localFields)
    },
    rating(5, R.layout.task_form_field_ratingbar) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            RatingBarFieldView(view, localFields)
    },
    /**
     * The date holder is given adapter.formActivity.supportFragmentManager, so the adapter's
     * activity must be available before this holder is built.
     */
    date(6, R.layout.task_form_field_date) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            DateFieldView(view, localFields, adapter.formActivity.supportFragmentManager)
    },
    separator(7, R.layout.task_form_field_separator) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            SeparatorFieldView(view, localFields)
    },
    /**
     * Photo, signature and file holders receive the whole adapter rather than a single piece of
     * it.
     */
    photo(8, R.layout.task_form_field_photo) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            PhotoFieldView(view, localFields, adapter)
    },
    signature(9, R.layout.task_form_field_signature) {
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            SignatureFieldView(view, localFields, adapter)
    },
    file (10, R.layout.task_form_field_file){
        override fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase) =
            FileFieldView(view, localFields, adapter)
    };

    /**
     * Every constant overrides this, so each kind decides which BaseFormFieldView subclass wraps
     * the inflated view.
     */
    abstract fun createViewHolder(view: View, localFields: LocalFieldValues, adapter: FormAdapterBase): BaseFormFieldView


    companion object {
        /**
         * Does a linear scan over values(). For example, 6 gives date and 11 gives null. Any
         * integer outside 0..10 returns null, so callers must handle the null case.
         */
        fun fromViewType(viewType: Int): FieldType? {
            return FieldType.values().firstOrNull { it.viewType == viewType }
        }
    }
}
