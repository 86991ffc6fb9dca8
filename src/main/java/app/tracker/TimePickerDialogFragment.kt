/*
 * Shows a TimePicker as the preference dialog's view, set from the preference's hour and minute
 * and to the user's 12h or 24h style. On OK it writes the picked time back as one number.
 */
package app.tracker

import android.content.Context
import android.os.Bundle
import android.text.format.DateFormat
import android.view.View
import android.widget.TimePicker
import androidx.preference.PreferenceDialogFragmentCompat
import com.elralix.android.tracker.options.custom.TimePickerPreference

/**
 * Dialog of TimePickerPreference: picks hour and minute, stored as hour * 100 + minute on OK.
 */
class TimePickerDialogFragment : PreferenceDialogFragmentCompat() {
    companion object Factory {
        /**
         * PreferenceDialogFragmentCompat finds its preference through the "key" argument, so
         * timePreference works only on fragments built here.
         */
        fun newInstance(key: String) = TimePickerDialogFragment().apply { arguments = Bundle(1).apply { putString("key", key) } }
    }

    private var picker: TimePicker? = null

    private val timePreference: TimePickerPreference
        get() = preference as TimePickerPreference

    override fun onCreateDialogView(context: Context): View {
        // The picker is kept so onDialogClosed can read it after the dialog closes.
        return TimePicker(context).also { picker = it }
    }

    override fun onBindDialogView(view: View) {
        super.onBindDialogView(view)
        val p = view as TimePicker
        p.setIs24HourView(DateFormat.is24HourFormat(view.context))
        p.hour = timePreference.hour
        p.minute = timePreference.minute
    }

    override fun onDialogClosed(positiveResult: Boolean) {
        val p = picker ?: return
        if (positiveResult) {
            // clearFocus commits a value still being typed before hour and minute are read; 7:05
            // PM is stored as 1905.
            p.clearFocus()
            timePreference.setTime(p.hour * 100 + p.minute)
        }
    }
}
