/*
 * Shows Task items in a RecyclerView, diffing list updates with TaskDiffCallback, and passes the
 * optional listener and every locationSource update to each holder it creates.
 */
package app.tracker

import android.location.Location
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.ListAdapter
import com.elralix.android.tracker.task.entity.Task
import com.elralix.xgps.tracker.R

internal class TaskListAdapter(private val locationSource: LiveData<Location>,
                           private val listener: TaskListener? = null,
                           private val lifecycleOwner: LifecycleOwner
) : ListAdapter<Task, TaskViewHolder>(TaskDiffCallback()) {

    /**
     * Returns null instead of throwing when position is outside the current list, for example -1
     * or the list size.
     */
    fun getTask(position: Int): Task? {
        return try {
            getItem(position)
        } catch (e: IndexOutOfBoundsException) {
            null
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TaskViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.task_item, parent, false)

        val fragmentViewHolder = TaskViewHolder(view, listener)
        // Each created holder adds its own observer, which stays until lifecycleOwner is
        // destroyed, so a holder still gets updates after it is rebound to another task.
        locationSource.observe(lifecycleOwner) {
            fragmentViewHolder.updateLocation(it)
        }
        return fragmentViewHolder
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        holder.bind(getItem(position))
    }
}
