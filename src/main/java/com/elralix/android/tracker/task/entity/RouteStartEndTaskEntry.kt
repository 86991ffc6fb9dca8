/*
 * Wraps a task together with optional start and end checkpoint tasks, taking the base task's data
 * through Task's copy constructor. Equality and hashing extend Task's with both checkpoints, and
 * distance is measured from the start checkpoint rather than from the task's own location.
 */
package com.elralix.android.tracker.task.entity

import android.location.Location

class RouteStartEndTaskEntry : Task {

    val startCheckpoint: Task?
    val endCheckpoint: Task?

    constructor(other: Task, startCheckpoint: Task?, endCheckpoint: Task?) : super(other) {
        this.startCheckpoint = startCheckpoint
        this.endCheckpoint = endCheckpoint
    }


    /**
     * Two entries are equal only when their Task parts and both checkpoints match; the class check
     * means a plain Task never equals an entry.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as RouteStartEndTaskEntry

        if (startCheckpoint != other.startCheckpoint) return false
        if (endCheckpoint != other.endCheckpoint) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (startCheckpoint?.hashCode() ?: 0)
        result = 31 * result + (endCheckpoint?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "RouteStartEndTaskEntry{" +
                "startCheckpoint=" + startCheckpoint +
                ", endCheckpoint=" + endCheckpoint +
                "} " + super.toString()
    }

    /**
     * Returns 0 when there is no start checkpoint or it has no location; the end checkpoint and
     * the entry's own location are never consulted.
     */
    override fun distanceTo(l: Location): Float {
        return startCheckpoint?.location?.distanceTo(l) ?: 0F
    }
}
