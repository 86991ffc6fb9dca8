/*
 * Requests creation of a task form field file from its name, size and optional image metadata;
 * forceHttps defaults to false.
 */
package com.elralix.android.tracker.api.call.task

import com.elralix.android.tracker.api.call.ApiCall

data class TaskFormFileCreateCall(
    val taskId: Int,
    val fieldId: String,
    val filename: String,
    val forceHttps: Boolean = false,
    val size: Long,
    var metadata: ImageMetadata?
) : ApiCall("task/form/file/create") {
    override fun getRequestDataClass() = TaskFormFileCreateCallback::class.java
}
