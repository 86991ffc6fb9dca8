/*
 * Task list request options: a full sync and whether to notify about new tasks.
 */
package com.elralix.android.tracker.api.call.task

data class TaskListData(val fullSync: Boolean, val notifyAboutNew: Boolean)
