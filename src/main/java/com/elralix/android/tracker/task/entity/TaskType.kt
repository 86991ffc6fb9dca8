/*
 * Lists the kinds of task by numeric code; fromCode turns a code back into its constant and throws
 * IllegalArgumentException for any code other than 0, 1 or 2.
 */
package com.elralix.android.tracker.task.entity

import com.elralix.android.tracker.common.entity.Codeable

enum class TaskType(
    override val code: Int
) : Codeable {

    task(0),
    route(1),
    checkpoint(2);

    companion object {

        fun fromCode(code: Int): TaskType {
            return TaskType.values().firstOrNull { it.code == code }
                    ?: throw IllegalArgumentException("Unknown task type code $code")
        }

    }

}
