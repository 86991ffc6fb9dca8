// Stand-in for net.gotev:uploadservice 4.x (not served here). The real library runs uploads in a
// foreground service; here they run on a small in-process thread pool, and the events go to the
// GlobalRequestObservers on the main thread.
package net.gotev.uploadservice

import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.Executors
import java.util.concurrent.Future

class UploadService {
    companion object {
        const val EXTRAS_UPLOAD_ID = "EXTRAS_UPLOAD_ID"

        private val executor = Executors.newFixedThreadPool(2)
        private val tasks = ConcurrentHashMap<String, Future<*>>()
        private val observers = CopyOnWriteArrayList<GlobalRequestObserver>()
        private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

        /**
         * Broadcast sent when an upload is stopped, with the upload id in EXTRAS_UPLOAD_ID.
         */
        val cancelledAction: String get() = "${UploadServiceConfig.namespace}.uploadservice.broadcast.cancelled"

        val taskList: List<String> get() = tasks.keys.toList()

        fun addObserver(observer: GlobalRequestObserver) {
            observers.add(observer)
        }

        fun removeObserver(observer: GlobalRequestObserver) {
            observers.remove(observer)
        }

        fun stopUpload(uploadId: String) {
            val task = tasks.remove(uploadId) ?: return
            task.cancel(true)
            UploadServiceConfig.context?.let {
                it.sendBroadcast(Intent(cancelledAction).setPackage(it.packageName).putExtra(EXTRAS_UPLOAD_ID, uploadId))
            }
        }

        fun stopAllUploads() {
            for (id in tasks.keys.toList()) stopUpload(id)
        }

        internal fun start(context: Context, uploadId: String, upload: (report: (UploadInfo) -> Unit) -> ServerResponse) {
            val appContext = context.applicationContext
            tasks[uploadId]?.cancel(true)
            tasks[uploadId] = executor.submit {
                var info = UploadInfo(uploadId, System.currentTimeMillis())
                try {
                    val response = upload { progress ->
                        info = progress
                        dispatch(progress) { d -> d.onProgress(appContext, progress) }
                    }
                    if (response.isSuccessful) {
                        dispatch(info) { it.onSuccess(appContext, info, response) }
                    } else {
                        val error = RuntimeException("Upload failed with HTTP ${response.code}: ${response.bodyString}")
                        dispatch(info) { it.onError(appContext, info, error) }
                    }
                } catch (e: Throwable) {
                    dispatch(info) { it.onError(appContext, info, e) }
                } finally {
                    tasks.remove(uploadId)
                    dispatch(info) { it.onCompleted(appContext, info) }
                }
            }
        }

        private fun dispatch(info: UploadInfo, event: (net.gotev.uploadservice.observer.request.RequestObserverDelegate) -> Unit) {
            mainHandler.post {
                for (observer in observers) {
                    if (observer.shouldAcceptEventsFrom(info)) event(observer.delegate)
                }
            }
        }
    }
}
