package com.elralix.android.tracker.api.call

import com.fasterxml.jackson.annotation.JsonIgnore

/**
 * An API request; the call object itself, serialised with Jackson, is the request body.
 * getRequestDataClass names the type of the data kept with the call until its response arrives.
 */
abstract class ApiCall(@get:JsonIgnore val path: String) {
    @JsonIgnore
    abstract fun getRequestDataClass(): Class<*>?
}
