package com.elralix.android.tracker.task.entity

/**
 * What changed about a task, as the server reports it in a task change packet.
 */
enum class TaskChangeType {
    /**
     * Constant names keep the server's lower-case spelling; renaming one stops that value from
     * matching.
     */
    assigned,
    updated,
    status_changed,
    form_updated,
    removed,
    progress_changed,
    form_attached,
    form_removed,
}
