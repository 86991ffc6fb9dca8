package app.tracker

import android.content.Context
import com.elralix.android.tracker.upload.entity.UploadState
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import net.gotev.uploadservice.observer.request.ServerResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Observes every upload: logs its progress and passes the outcome to the UploadManager, which
 * resumes the upload waiting for it.
 */
class UploadProgressListener : RequestObserverDelegate, KoinComponent {

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {
        Logger.debug("Upload %s: %d%%", uploadInfo.uploadId, uploadInfo.progressPercent)
    }

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
        get<UploadManager>().onUploadStateChanged(uploadInfo.uploadId, UploadState.SUCCESS)
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        Logger.error(exception, "Upload " + uploadInfo.uploadId + " failed")
        get<UploadManager>().onUploadStateChanged(uploadInfo.uploadId, UploadState.ERROR)
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {}

    override fun onCompletedWhileNotObserving() {}
}
