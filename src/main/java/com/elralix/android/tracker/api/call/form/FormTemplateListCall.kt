/*
 * Describes the form/template/list request; its request data type is plain Any.
 */
package com.elralix.android.tracker.api.call.form

import com.elralix.android.tracker.api.call.ApiCall

class FormTemplateListCall : ApiCall("form/template/list") {

    override fun getRequestDataClass(): Class<*>? {
        return Any::class.java
    }

}
