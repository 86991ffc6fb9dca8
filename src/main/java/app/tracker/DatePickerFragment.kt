/*
 * Shows a DatePickerDialog and forwards the chosen date to a listener given through setListener.
 * The starting date is a LocalDate from the arguments, or today's date when none is stored.
 * Optional min and max bounds also come from the arguments. The arguments must be set before the
 * dialog is created, because requireArguments throws without them.
 */
package app.tracker

import android.app.DatePickerDialog
import android.app.Dialog
import android.os.Bundle
import android.widget.DatePicker
import androidx.fragment.app.DialogFragment
import java.util.Calendar
import org.joda.time.LocalDate

/**
 * DatePickerFragment
 *
 * A Fragment for displaying a Date Picker
 */
class DatePickerFragment : DialogFragment(), DatePickerDialog.OnDateSetListener {

    companion object {

        private const val START_DATE = "START_DATE"
        private const val MIN_DATE = "MIN_DATE"
        private const val MAX_DATE = "MAX_DATE"

    }


    interface DateSelectedListener {
        fun onDateSelected(year: Int, month: Int, day: Int)
    }

    private var listener: DateSelectedListener? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Use the given start date, or the current date if none was given
        val date = requireArguments().getSerializable(START_DATE) as LocalDate?

        val year: Int
        val month: Int
        val day: Int

        if (date != null) {
            year = date.year
            // Joda months run 1 to 12, while DatePickerDialog uses Calendar's 0 to 11, so March
            // (3) becomes 2.
            month = date.monthOfYear - 1
            day = date.dayOfMonth
        } else {
            val c = Calendar.getInstance()
            year = c.get(Calendar.YEAR)
            month = c.get(Calendar.MONTH)
            day = c.get(Calendar.DAY_OF_MONTH)
        }
        // Return a new instance of DatePickerDialog
        val dp = DatePickerDialog(requireContext(), this, year, month, day)

        val datePicker = dp.getDatePicker()
        // Long.MIN_VALUE marks a missing bound, so an absent key leaves that side of the picker
        // unrestricted.
        val minDate = requireArguments().getLong(MIN_DATE, java.lang.Long.MIN_VALUE)
        val maxDate = requireArguments().getLong(MAX_DATE, java.lang.Long.MIN_VALUE)
        if (minDate != java.lang.Long.MIN_VALUE) {
            datePicker.setMinDate(minDate)
        }
        if (maxDate != java.lang.Long.MIN_VALUE) {
            datePicker.setMaxDate(maxDate)
        }

        return dp
    }

    fun setListener(listener: DateSelectedListener?) {
        this.listener = listener
    }

    override fun onDateSet(view: DatePicker, year: Int, month: Int, day: Int) {
        // The month passed on is zero-based, as the dialog reports it. Nothing happens when no
        // listener is set.
        listener?.onDateSelected(year, month, day)
    }

}
