/*
 * Enumerates the states a task can take, each pairing a numeric code with the string, icon and
 * color resources used to show it and a flag saying whether a form may be submitted in that state.
 * fromCode maps a stored code back to its constant.
 */
package com.elralix.android.tracker.task.entity

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import com.elralix.android.tracker.common.entity.Codeable
import com.elralix.xgps.tracker.R

enum class TaskStatus(
    override val code: Int,
    @StringRes val stringRes: Int,
    @DrawableRes val iconId: Int,
    @ColorRes val colorId: Int,
    val isFormSubmissionAllowed: Boolean = false
) : Codeable {

    unassigned(0, R.string.taskStatusUnassigned, R.drawable.ic_task_assigned, R.color.icon_task_blue),
    /**
     * Only assigned and arrived pass true for form submission; every other status takes the
     * default false.
     */
    assigned(1, R.string.taskStatusAssigned, R.drawable.ic_task_assigned, R.color.icon_task_blue, true),
    done(2, R.string.taskStatusDone, R.drawable.ic_task_done, R.color.icon_task_green),
    failed(3, R.string.taskStatusFailed, R.drawable.ic_task_failed, R.color.icon_task_red),
    delayed(4, R.string.taskStatusDelayed, R.drawable.ic_task_delayed, R.color.icon_task_orange),
    arrived(5, R.string.taskStatusArrived, R.drawable.ic_task_arrived, R.color.icon_task_blue, true),
    faulty(6, R.string.taskStatusFaulty, R.drawable.ic_task_faulty, R.color.icon_task_orange);

    companion object {

        fun fromCode(code: Int): TaskStatus {
            // Scans all constants in order; a code with no match, such as 7, throws instead of
            // returning null.
            return TaskStatus.values().firstOrNull { it.code == code }
                    ?: throw IllegalArgumentException("Unknown task status code $code")
        }

    }

}
