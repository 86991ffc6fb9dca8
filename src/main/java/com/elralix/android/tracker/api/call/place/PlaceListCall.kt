/*
 * Requests the place/list endpoint with Any as the request data type, which PlaceListResponse
 * receives.
 */
package com.elralix.android.tracker.api.call.place

import com.elralix.android.tracker.api.call.ApiCall

class PlaceListCall : ApiCall("place/list") {
    override fun getRequestDataClass() = Any::class.java
}
