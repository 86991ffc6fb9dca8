/*
 * Stores the template list returned by form/template/list in CheckinStorage, which is fetched from
 * Koin at execution time, and then logs the list.
 */
package com.elralix.android.tracker.api.call.form

import app.tracker.CheckinStorage
import app.tracker.Logger

import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.task.entity.form.FormBase
import com.elralix.android.tracker.task.entity.form.FormTemplatesInfo

import org.koin.core.component.KoinComponent
import org.koin.core.component.get

class FormTemplateListResponse(
        val list: List<FormBase>?
) : ApiResponse<Any?>, KoinComponent {

    override fun execute(call: CallInfo, sender: BinaryDataSender, requestData: Any?) {
        val storage: CheckinStorage = get()
        // A null list becomes an empty FormTemplatesInfo, so storage is never given a null list.
        storage.saveTemplates(FormTemplatesInfo(list ?: emptyList()))
        Logger.debug(">>>>>>>>>>>>>>>>>${this.list}")
    }

}
