/*
 * Shows tasks in a RecyclerView, with one row layout for route tasks and a numbered layout for
 * every other task. setTasks replaces the whole list, and getItemViewType picks the row kind from
 * each task's type. onCreateViewHolder inflates the matching layout, and onBindViewHolder gives
 * checkpoint rows their position before binding so the shown number is current. Checkpoint holders
 * also receive updates from the shared location LiveData, tied to lifecycleOwner.
 */
package app.tracker

import android.location.Location
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.recyclerview.widget.RecyclerView
import com.elralix.android.tracker.task.entity.Task
import com.elralix.android.tracker.task.entity.TaskType

class RouteAdapter(
    private val locationSource: LiveData<Location?>,
    private val listener: TaskListener? = null,
    private val lifecycleOwner: LifecycleOwner,
) : RecyclerView.Adapter<TaskViewHolder>() {

    /**
     * Owned by the adapter; setTasks copies the elements in, so later changes to the caller's list
     * are not shown.
     */
    private var dataList: ArrayList<Task> = ArrayList()

    fun getTask(position: Int): Task = dataList[position]

    fun setTasks(newList: List<Task>) {
        dataList.clear()
        dataList.addAll(newList)
        // Every row is rebound, because no per-item change is reported.
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = when (viewType) {
        TYPE_ROUTE -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.elralix.xgps.tracker.R.layout.route_details_item, parent, false)
            RouteViewHolder(view)
        }
        else -> {
            val view = LayoutInflater.from(parent.context)
                .inflate(com.elralix.xgps.tracker.R.layout.task_checkpoint_item, parent, false)
            CheckpointViewHolder(view, listener).apply {
                // Each checkpoint holder registers its own observer, scoped to lifecycleOwner
                // rather than to the holder.
                locationSource.observe(lifecycleOwner) { locationUpdate ->
                    updateLocation(locationUpdate)
                }
            }
        }
    }

    override fun getItemCount() = dataList.size

    /**
     * Only TaskType.route maps to TYPE_ROUTE. Any other type uses the checkpoint layout.
     */
    override fun getItemViewType(position: Int): Int {
        return when (getTask(position).type) {
            TaskType.route -> TYPE_ROUTE
            else -> TYPE_CHECKPOINT
        }
    }

    override fun onBindViewHolder(holder: TaskViewHolder, position: Int) {
        // The cast holds because a non-route view type is always created as CheckpointViewHolder.
        // setPosition must run before bind, which writes the position into numberText.
        if (getItemViewType(position) != TYPE_ROUTE) {
            (holder as CheckpointViewHolder).setPosition(position)
        }
        holder.bind(getTask(position))
    }

    class RouteViewHolder(containerView: View) : TaskViewHolder(containerView) {

        private val binding = RouteBinding.bind(view)

        override fun bind(entry: Task) {
            super.bind(entry)
            val status = entry.status
            binding.statusText.setText(status.stringRes)
            binding.statusText.setTextColor(ContextCompat.getColor(context, status.colorId))
            binding.statusIcon.setImageResource(status.iconId)
            // TextUtils.isEmpty is true for both null and an empty string, so either one hides the
            // description container.
            if (!TextUtils.isEmpty(entry.description)) {
                binding.descriptionContainer.isVisible = true
                binding.descriptionText.text = entry.description
            } else {
                binding.descriptionContainer.isVisible = false
            }
        }

        override fun labelOf(entry: Task) = entry.label
    }

    class CheckpointViewHolder(containerView: View, listener: TaskListener?) :
        BaseViewHolder(containerView, listener) {

        private val binding = CheckpointBinding.bind(view)

        /**
         * This is the adapter position, and it counts route rows too. For the list [route,
         * checkpoint], the checkpoint row shows 1.
         */
        private var position: Int = 0

        fun setPosition(position: Int) {
            this.position = position
        }

        override fun bind(entry: Task) {
            super.bind(entry)
            binding.numberText.apply {
                // Set on every bind, because the same binding is reused for each task the holder
                // shows.
                isVisible = true
                text = position.toString()
            }
        }

        override fun labelOf(entry: Task) = entry.label
    }

    companion object TaskAdapterCompanion {
        /**
         * The values only need to differ, because they serve just as view type keys between
         * getItemViewType and onCreateViewHolder.
         */
        private const val TYPE_CHECKPOINT = 1
        private const val TYPE_ROUTE = 0
    }
}
