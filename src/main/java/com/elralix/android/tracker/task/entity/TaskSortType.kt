/*
 * Maps each sort menu item to a comparator for tasks. The distance sort needs the current position
 * and creates a new comparator on each call. If the position is null, it falls back to the
 * alphabetical order, so sorting still works before a position is known.
 */
package com.elralix.android.tracker.task.entity

import android.location.Location
import androidx.annotation.IdRes
import com.elralix.xgps.tracker.R

enum class TaskSortType(@IdRes val menuId: Int) {
    alphabetically(R.id.taskSortMenuAlphabetically) {
        override fun getComparator(location: Location?): Comparator<Task> {
            return AlphabeticComparator
        }
    },

    endTime(R.id.taskSortEndTime) {
        override fun getComparator(location: Location?): Comparator<Task> {
            return EndTimeComparator
        }
    },

    distance(R.id.taskSortDistance) {
        override fun getComparator(location: Location?): Comparator<Task> {
            return DistanceComparator(location)
        }
    };

    abstract fun getComparator(location: Location?): Comparator<Task>

    private class DistanceComparator(private val location: Location?) : Comparator<Task> {
        override fun compare(lhs: Task, rhs: Task): Int {
            // Smaller distances to the position sort first.
            val l = location ?: return AlphabeticComparator.compare(lhs, rhs)
            val lhsDist = lhs.distanceTo(l)
            val rhsDist = rhs.distanceTo(l)
            return lhsDist.compareTo(rhsDist)
        }
    }

    private object AlphabeticComparator : Comparator<Task> {
        override fun compare(lhs: Task, rhs: Task): Int {
            // Compares labels ignoring case, so "apple" and "Apple" compare as equal.
            return lhs.label.compareTo(rhs.label, ignoreCase = true)
        }
    }

    private object EndTimeComparator : Comparator<Task> {
        override fun compare(lhs: Task, rhs: Task): Int {
            // Compares the tasks' to values using their natural order.
            return lhs.to.compareTo(rhs.to)
        }
    }

    companion object {
        /**
         * Scans the entries in declaration order and returns the first match, or null when no
         * entry has this menu id.
         */
        fun menuIdToSortType(@IdRes menuId: Int): TaskSortType? {
            for (type in values()) {
                if (type.menuId == menuId) {
                    return type
                }
            }
            return null
        }
    }
}
