/*
 * Holds the task list's chosen period, sort order and filter, which default to today, alphabetical
 * and all.
 */
package com.elralix.android.tracker.task.entity

/**
 * Settings of task listing with period
 */
class TaskListSettings {
    var period: TaskPeriod = TaskPeriod.TODAY
    var sortType: TaskSortType = TaskSortType.alphabetically
    var filterType: TaskFilterType = TaskFilterType.all

    override fun toString(): String {
        return "TaskListSettings{filterType=$filterType, period=$period, sortType=$sortType}"
    }

}
