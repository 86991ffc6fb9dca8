/*
 * Maps each task list filter menu item to a predicate on task status. finished accepts the four
 * statuses in FINISHED_STATUSES, and unfinished is its exact complement, so each task passes
 * exactly one of them. all accepts every task.
 */
package com.elralix.android.tracker.task.entity

import androidx.annotation.IdRes
import com.elralix.xgps.tracker.R

enum class TaskFilterType(@IdRes val menuId: Int) {
    all(R.id.taskFilterMenuAll) {
        override fun allows(entry: Task): Boolean {
            return true
        }
    },

    finished(R.id.taskFilterMenuFinished) {
        override fun allows(entry: Task): Boolean {
            return FINISHED_STATUSES.contains(entry.status)
        }
    },

    unfinished(R.id.taskFilterMenuUnfinished) {
        override fun allows(entry: Task): Boolean {
            return !FINISHED_STATUSES.contains(entry.status)
        }
    };

    abstract fun allows(entry: Task): Boolean

    companion object {
        val FINISHED_STATUSES: Set<TaskStatus> = setOf(
            TaskStatus.done, TaskStatus.failed, TaskStatus.delayed, TaskStatus.faulty
        )

        /**
         * Scans the entries in declaration order. It returns the first one whose menu id matches,
         * or null for an unknown item.
         */
        fun menuIdToFilterType(@IdRes menuId: Int): TaskFilterType? {
            for (type in values()) {
                if (type.menuId == menuId) {
                    return type
                }
            }
            return null
        }
    }
}
