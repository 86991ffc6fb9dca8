/*
 * bindRest caps the input length and shows the stored text. afterTextChanged writes each edit back
 * into the shared LocalFieldValues, creating the TextValue on the first edit, then marks the field
 * edited and calls onValueChanged.
 */
package app.tracker

import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.text.TextField
import com.elralix.android.tracker.task.entity.form.text.TextValue
import com.elralix.xgps.tracker.R

/**
 * Text field row; every edit is stored as the field's TextValue.
 */
class TextFieldView(view: View, localFieldValues: LocalFieldValues) : BaseFormFieldView(view, localFieldValues), TextWatcher {
    private val editText: EditText = view.findViewById(R.id.fieldText)

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {
        field as TextField
        // The listener is detached while the stored text is put in, so binding is not an edit.
        editText.removeTextChangedListener(this)
        // When the field has no maxLength, TextField.LENGTH_LIMIT caps the input.
        editText.filters = arrayOf(InputFilter.LengthFilter(field.maxLength ?: TextField.LENGTH_LIMIT))
        editText.setText((value as TextValue?)?.value ?: "")
        editText.addTextChangedListener(this)
    }

    override fun setFocusableState(focusable: Boolean) {
        super.setFocusableState(focusable)
        editText.isEnabled = focusable
    }

    override fun resetSelection() {
        // With the listener attached, this goes through afterTextChanged, so a reset stores an
        // empty string and marks the field edited.
        editText.setText("")
    }

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}

    override fun afterTextChanged(s: Editable?) {
        // Edits made before a field is bound are ignored.
        val field = field ?: return
        // The new TextValue is put in the map under the field id, so it is kept with the other
        // entered values.
        val value = value as TextValue? ?: TextValue().also { localFieldValues.values[field.id] = it }
        value.value = s?.toString()
        field.wasEdited = true
        onValueChanged()
    }
}
