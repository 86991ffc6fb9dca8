/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): an observer of all
 * uploads for the whole application. It listens for the status broadcast
 * (UploadServiceConfig.broadcastStatusAction) and hands the events its filter accepts to the
 * delegate. Extras of the broadcast: "status" (progress, success, error, completed), "uploadId",
 * "startTime", "uploadedBytes", "totalBytes", "numberOfRetries", "responseCode", "responseBody"
 * and "errorMessage".
 */
package net.gotev.uploadservice.observer.request

import android.app.Application
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadInfo

class GlobalRequestObserver @JvmOverloads constructor(
    private val application: Application,
    private val delegate: RequestObserverDelegate,
    private val shouldAcceptEventsFrom: (UploadInfo) -> Boolean = { true }
) : BroadcastReceiver() {

    init {
        register()
    }

    fun register() {
        ContextCompat.registerReceiver(
            application, this, IntentFilter(UploadServiceConfig.broadcastStatusAction),
            ContextCompat.RECEIVER_NOT_EXPORTED
        )
    }

    fun unregister() {
        application.unregisterReceiver(this)
    }

    override fun onReceive(context: Context, intent: Intent) {
        val uploadId = intent.getStringExtra("uploadId") ?: return
        val info = UploadInfo(
            uploadId,
            intent.getLongExtra("startTime", 0),
            intent.getLongExtra("uploadedBytes", 0),
            intent.getLongExtra("totalBytes", 0),
            intent.getIntExtra("numberOfRetries", 0)
        )
        if (!shouldAcceptEventsFrom(info)) return
        when (intent.getStringExtra("status")) {
            "progress" -> delegate.onProgress(context, info)
            "success" -> delegate.onSuccess(
                context, info,
                ServerResponse(intent.getIntExtra("responseCode", 0), intent.getByteArrayExtra("responseBody") ?: ByteArray(0))
            )
            "error" -> delegate.onError(context, info, Exception(intent.getStringExtra("errorMessage")))
            "completed" -> delegate.onCompleted(context, info)
        }
    }
}
