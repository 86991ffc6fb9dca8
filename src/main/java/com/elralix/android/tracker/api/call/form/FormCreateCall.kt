/*
 * Describes the form/create request for one template; its request data is a FormCreateCallback.
 */
package com.elralix.android.tracker.api.call.form

import com.elralix.android.tracker.api.call.ApiCall

data class FormCreateCall(
        val templateId: Int
) : ApiCall("form/create") {

    override fun getRequestDataClass(): Class<*>? {
        return FormCreateCallback::class.java
    }

}
