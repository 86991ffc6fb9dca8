/*
 * Edits a NumberPickerPreference in a dialog. newInstance passes the preference key in the
 * arguments. When the dialog view is bound, the picker takes the preference's range and current
 * value. On a positive close, the picked number is written back with setValue.
 */
package app.tracker

import android.os.Bundle
import android.view.View
import android.widget.NumberPicker
import androidx.preference.PreferenceDialogFragmentCompat
import com.elralix.android.tracker.options.custom.NumberPickerPreference
import com.elralix.xgps.tracker.R

/**
 * Dialog of NumberPickerPreference (layout R.layout.pref_number_picker): picks a value between the
 * preference's minimum and maximum and stores it on OK.
 */
class NumberPickerDialogFragment : PreferenceDialogFragmentCompat() {
    companion object Factory {
        fun newInstance(key: String) = NumberPickerDialogFragment().apply { arguments = Bundle(1).apply { putString("key", key) } }
    }

    private var picker: NumberPicker? = null

    private val numberPreference: NumberPickerPreference
        get() = preference as NumberPickerPreference

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val p = view.findViewById<NumberPicker>(R.id.numberPicker)
        p.minValue = numberPreference.minValue
        p.maxValue = numberPreference.maxValue
        p.value = numberPreference.value
        // Without wrapping, scrolling stops at the minimum and maximum instead of cycling between
        // them.
        p.wrapSelectorWheel = false
        picker = p
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        // When the dialog view was never bound there is no picker, and nothing is stored.
        val p = picker ?: return
        if (positiveResult) {
            // Clearing focus makes the NumberPicker commit a number typed into its text field
            // before value is read.
            p.clearFocus()
            numberPreference.setValue(p.value)
        }
    }
}
