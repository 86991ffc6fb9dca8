/*
 * Carries a server reply to an API call. When executed, it turns the JSON body into an ApiResponse
 * and hands it to the service's call manager. The decoder gives it a stream over the raw body, so
 * parsing happens in execute rather than in the network decoder. The result code and the call
 * path, looked up in the responses table, choose which class the body becomes.
 */
package com.elralix.android.tracker.network.packets.`in`

import app.tracker.JsonMappers
import app.tracker.Logger
import app.ResultCode
import com.elralix.android.tracker.api.ApiErrorResponse
import com.elralix.android.tracker.api.ApiResponse
import com.elralix.android.tracker.api.call.CallInfo
import com.elralix.android.tracker.api.call.checkin.CheckinImageCreateResponse
import com.elralix.android.tracker.api.call.config.ConfigResponse
import com.elralix.android.tracker.api.call.file.FileCreateResponse
import com.elralix.android.tracker.api.call.form.FormCreateResponse
import com.elralix.android.tracker.api.call.form.FormTemplateListResponse
import com.elralix.android.tracker.api.call.geocoder.GeocoderSearchLocationResponse
import com.elralix.android.tracker.api.call.place.PlaceListResponse
import com.elralix.android.tracker.api.call.task.TaskFormFileCreateResponse
import com.elralix.android.tracker.api.call.task.TaskListResponse
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.network.packets.IncomingPacket
import java.io.IOException
import java.io.InputStream

class ApiResponsePacket(
    val call: CallInfo,
    val code: Int,
    private val body: InputStream,
) : IncomingPacket {

    override fun execute(dataSender: BinaryDataSender) {
        var response: ApiResponse<*>? = null
        try {
            // Jackson's parse errors are IOException subclasses, so a malformed body lands in this
            // catch and leaves response null.
            response = decodeResponse(call, code, body)
            Logger.info("Received response: %s", response)
        } catch (e: IOException) {
            Logger.error(e)
        }

        // Delivery is skipped without any log if the sender has no service or the service has no
        // call manager.
        if (response != null) {
            dataSender.service?.callManager?.handleResponse(response, call, dataSender)
        } else {
            Logger.warning("Unknown response class for $call")
        }
    }

    /**
     * Prints the stream object rather than its content, so logging never consumes the body.
     */
    override fun toString(): String {
        return "ApiResponsePacket{" +
                "code=" + code +
                ", body='" + body + '\'' +
                ", call=" + call +
                '}'
    }

    companion object {
        const val TASK_LIST = "task/list"
        const val TASK_FORM_FILE_CREATE = "task/form/file/create"

        const val PLACE_LIST = "place/list"
        const val FORM_TEMPLATE_LIST = "form/template/list"

        const val FORM_CREATE = "form/create"
        const val FILE_CREATE = "file/create"

        const val DEALER_GET_UI_CONFIG = "dealer/get_ui_config"

        const val CHECKIN_IMAGE_CREATE = "checkin/image/create"

        const val GEOCODER_SEARCH_LOCATION = "geocoder/search_location"

        /**
         * Maps call paths to success response classes. A successful reply on a path missing here
         * decodes to null.
         */
        private val responses: Map<String, Class<out ApiResponse<*>>> = mapOf(
            TASK_LIST to TaskListResponse::class.java,
            PLACE_LIST to PlaceListResponse::class.java,
            FORM_TEMPLATE_LIST to FormTemplateListResponse::class.java,
            FORM_CREATE to FormCreateResponse::class.java,
            FILE_CREATE to FileCreateResponse::class.java,
            TASK_FORM_FILE_CREATE to TaskFormFileCreateResponse::class.java,
            DEALER_GET_UI_CONFIG to ConfigResponse::class.java,
            CHECKIN_IMAGE_CREATE to CheckinImageCreateResponse::class.java,
            GEOCODER_SEARCH_LOCATION to GeocoderSearchLocationResponse::class.java
        )

        fun decodeResponse(
            call: CallInfo,
            code: Int,
            body: InputStream
        ): ApiResponse<*>? {
            // Any non-success code ignores the path and parses the body as ApiErrorResponse.
            // Example: success on task/list gives TaskListResponse, the same path with another
            // code gives ApiErrorResponse, and success on an unlisted path gives null.
            val clazz: Class<*>? =
                if (code != ResultCode.SUCCESS.code) ApiErrorResponse::class.java
                else responses[call.path]

            // With no class nothing is read, and the body stream is left untouched.
            return clazz?.let { cls ->
                JsonMappers.mapper.readValue(body, cls) as ApiResponse<*>
            }
        }
    }
}
