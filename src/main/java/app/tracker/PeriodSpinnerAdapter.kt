package app.tracker

import android.content.Context
import android.widget.ArrayAdapter
import com.elralix.android.tracker.task.entity.TaskPeriod

/** Spinner entries for the task list period, one per TaskPeriod in declaration order. */
class PeriodSpinnerAdapter(context: Context) : ArrayAdapter<String>(
    context,
    android.R.layout.simple_spinner_item,
    TaskPeriod.values().map { context.getString(it.stringRes) }
) {
    init {
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    // Positions follow TaskPeriod declaration order, because the entries are built from values().
    fun indexOf(period: TaskPeriod): Int = TaskPeriod.values().indexOf(period)

    // An out-of-range position, such as -1 for no selection, gives null.
    fun periodAt(position: Int): TaskPeriod? = TaskPeriod.values().getOrNull(position)
}
