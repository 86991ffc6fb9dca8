package app.tracker

import android.content.Context
import com.elralix.android.tracker.upload.entity.UploadState
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.observer.request.RequestObserverDelegate
import net.gotev.uploadservice.observer.request.ServerResponse
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Observes every upload: records the outcome of a check-in upload in the CheckinStorage and passes
 * it to the UploadManager, which resumes the upload waiting for it (a second report finds no waiting
 * upload).
 */
class UploadCompletionListener : RequestObserverDelegate, KoinComponent {

    override fun onProgress(context: Context, uploadInfo: UploadInfo) {}

    override fun onSuccess(context: Context, uploadInfo: UploadInfo, serverResponse: ServerResponse) {
        report(uploadInfo.uploadId, UploadState.SUCCESS)
    }

    override fun onError(context: Context, uploadInfo: UploadInfo, exception: Throwable) {
        Logger.error(exception, "Upload " + uploadInfo.uploadId + " failed")
        report(uploadInfo.uploadId, UploadState.ERROR)
    }

    override fun onCompleted(context: Context, uploadInfo: UploadInfo) {}

    override fun onCompletedWhileNotObserving() {}

    private fun report(uploadId: String, state: UploadState) {
        get<CheckinStorage>().updateUploadState(uploadId, state)
        get<UploadManager>().onUploadStateChanged(uploadId, state)
    }
}
