/*
 * Describes the dealer/get_ui_config call; its request data type is plain Any.
 */
package com.elralix.android.tracker.api.call.config

import com.elralix.android.tracker.api.call.ApiCall

data class ConfigCall(val domain: String = "") :
	ApiCall("dealer/get_ui_config") {
    override fun getRequestDataClass() = Any::class.java
}
