/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the callbacks an
 * upload observer receives. ServerResponse is reduced to the HTTP code and body.
 */
package net.gotev.uploadservice.observer.request

import android.content.Context
import net.gotev.uploadservice.data.UploadInfo

interface RequestObserverDelegate {
    fun onProgress(context: Context, uploadInfo: UploadInfo)
    fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse)
    fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable)
    fun onCompleted(context: Context, uploadInfo: UploadInfo)
    fun onCompletedWhileNotObserving()
}

data class ServerResponse(val code: Int, val body: ByteArray) {
    val bodyString: String
        get() = String(body)
}
