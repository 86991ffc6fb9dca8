package app.tracker

import android.content.Context
import android.location.Location
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.task.entity.RouteStartEndTaskEntry
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskLocation
import com.elralix.xgps.tracker.R

/**
 * Row of a task list: label, period, status icon and the distance row (distanceLayout,
 * distanceText, distanceArrow) from the current location to the task. Views missing from a row
 * layout are skipped, except distanceLayout, which every row layout has.
 */
open class TaskViewHolder(val view: View, private val listener: TaskListener? = null) :
    RecyclerView.ViewHolder(view) {

    val context: Context
        get() = view.context

    /** Setting it redraws the distance row, so a row follows each new position. */
    var currentLocation: Location? = null
        set(value) {
            field = value
            bindDistance()
        }
    var targetLocation: TaskLocation? = null

    /**
     * Declared non-null, so a row layout without distanceLayout throws when the holder is
     * constructed.
     */
    val distanceLayout: View = view.findViewById(R.id.distanceLayout)
    val distanceText: TextView? = view.findViewById(R.id.distanceText)
    val distanceArrow: ImageView? = view.findViewById(R.id.distanceArrow)

    private val labelText: TextView? = view.findViewById(R.id.labelText)
    private val periodText: TextView? = view.findViewById(R.id.periodText)
    private val taskStatusIcon: ImageView? = view.findViewById(R.id.taskStatusIcon)

    init {
        // Without a listener, rows get no click handler at all.
        if (listener != null) {
            view.setOnClickListener { v ->
                val position = bindingAdapterPosition
                // A tap on a row being removed or not yet laid out gives NO_POSITION and is
                // dropped.
                if (position != RecyclerView.NO_POSITION) listener.onItemClick(v, position)
            }
        }
    }

    open fun bind(entry: Task) {
        labelText?.text = labelOf(entry)
        periodText?.text = entry.formatPeriod(PreferenceStorage(context).isUseSystemTzDatabase, context)
        taskStatusIcon?.let {
            it.setImageResource(entry.status.iconId)
            it.setColorFilter(ContextCompat.getColor(context, entry.status.colorId))
        }
        // A route row measures from its start checkpoint, as RouteStartEndTaskEntry.distanceTo does.
        targetLocation = if (entry is RouteStartEndTaskEntry) entry.startCheckpoint?.location else entry.location
        // Redrawn here because a recycled holder keeps its currentLocation while the target
        // changes to the new task.
        bindDistance()
    }

    open fun labelOf(entry: Task): String = entry.label

    fun updateLocation(location: Location?) {
        currentLocation = location
    }

    private fun bindDistance() {
        DistanceViewBinder.bindDistance(currentLocation, targetLocation, distanceLayout, distanceText, distanceArrow)
    }
}
