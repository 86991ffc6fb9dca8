package com.elralix.android.tracker.api.call.checkin

import com.elralix.android.tracker.api.call.ApiCall
import com.elralix.android.tracker.api.call.task.ImageMetadata

/**
 * Asks the server for upload credentials for a check-in photo.
 */
data class CheckinImageCreateCall(
    val filename: String,
    val size: Long,
    var metadata: ImageMetadata?,
    val forceHttps: Boolean = false
) : ApiCall("checkin/image/create") {
    /**
     * The paired request data is the callback that receives the issued credentials.
     */
    override fun getRequestDataClass() = CheckinImageCreateCallback::class.java
}
