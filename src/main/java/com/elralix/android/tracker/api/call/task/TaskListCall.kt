/*
 * Requests task/list for an optional from/to time range, with TaskListData as the request data
 * type.
 */
package com.elralix.android.tracker.api.call.task

import com.elralix.android.tracker.api.call.ApiCall
import org.joda.time.DateTime

class TaskListCall(val from: DateTime?, val to: DateTime?) : ApiCall("task/list") {
    override fun getRequestDataClass() = TaskListData::class.java
}
