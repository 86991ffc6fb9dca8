/*
 * Shows a form field's date on a button and edits it through a date picker dialog. A debounced
 * click builds the picker's arguments from the current value and the field's bounds. The picker
 * calls back onDateSelected, which writes the date into the shared LocalFieldValues and reports
 * the change. bindRest redraws the text from the stored value, and setFocusableState turns the
 * button on or off with the row.
 */
package app.tracker

import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.fragment.app.FragmentManager
import com.elralix.android.tracker.task.entity.form.FormField
import com.elralix.android.tracker.task.entity.form.LocalFieldValues
import com.elralix.android.tracker.task.entity.form.date.DateField
import com.elralix.android.tracker.task.entity.form.date.DateValue
import com.elralix.xgps.tracker.R
import org.joda.time.LocalDate
import org.joda.time.format.DateTimeFormat

/**
 * Date field row: a button showing the chosen date that opens a DatePickerFragment.
 */
class DateFieldView(
    view: View,
    localFieldValues: LocalFieldValues,
    private val fragmentManager: FragmentManager
) : BaseFormFieldView(view, localFieldValues), DatePickerFragment.DateSelectedListener {

    private val dateButton: Button = view.findViewById(R.id.fieldDate)

    init {
        // A second tap within 500 ms of a handled one is ignored, so a quick double tap opens one
        // picker.
        dateButton.onClickDebounce { showPicker() }
    }

    override fun bindRest(field: FormField<*>, formEnv: FormEnvironment) {
        val date = (value as DateValue?)?.value
        // With no stored value the button shows the not-selected text.
        dateButton.text = date?.toString(DateTimeFormat.mediumDate()) ?: context.getString(R.string.not_selected)
    }

    override fun setFocusableState(focusable: Boolean) {
        super.setFocusableState(focusable)
        dateButton.isEnabled = focusable
    }

    override fun resetSelection() {
        dateButton.setText(R.string.not_selected)
    }

    private fun showPicker() {
        // No picker opens until a DateField is bound to this row.
        val field = field as DateField? ?: return
        val args = Bundle()
        (value as DateValue?)?.value?.let { args.putSerializable("START_DATE", it) }
        // Each bound is passed as the epoch milliseconds of its Date; a missing bound adds no key.
        field.minDate?.let { args.putLong("MIN_DATE", it.toDate().time) }
        field.maxDate?.let { args.putLong("MAX_DATE", it.toDate().time) }
        val picker = DatePickerFragment()
        picker.arguments = args
        picker.setListener(this)
        picker.show(fragmentManager, "datePicker")
    }

    override fun onDateSelected(year: Int, month: Int, day: Int) {
        // Without a bound field the selection is dropped. As an example, 5 March arrives as month
        // 2 and is stored as LocalDate(year, 3, 5).
        val field = field ?: return
        // The picker's month is zero-based, Joda's one-based.
        val date = LocalDate(year, month + 1, day)
        // The first pick for a field creates its DateValue and stores it under the field's id, so
        // later reads of value find it.
        val value = value as DateValue? ?: DateValue().also { localFieldValues.values[field.id] = it }
        value.value = date
        dateButton.text = date.toString(DateTimeFormat.mediumDate())
        field.wasEdited = true
        onValueChanged()
    }
}
