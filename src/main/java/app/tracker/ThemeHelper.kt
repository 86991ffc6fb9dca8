package app.tracker

import android.app.Activity
import android.content.Context
import com.elralix.android.tracker.upload.entity.UploadCredentials
import com.elralix.xgps.tracker.R
import net.gotev.uploadservice.protocols.multipart.MultipartUploadRequest

/**
 * Starts the uploads of files to the url the server issued with the credentials (a multipart
 * POST with the credentials' fields, then the file under fileFieldName). The upload id ties the
 * upload events back to the stored upload entry; for task form files it starts with
 * "task_form:<taskId>:".
 */
object ThemeHelper {
    @JvmStatic
    fun applyTheme(activity: Activity) {
        activity.setTheme(R.style.AppTheme)
    }

    @JvmStatic
    fun startUpload(context: Context, fileName: String, fileUri: String, credentials: UploadCredentials, uploadId: String) {
        Logger.info(">>> start upload $uploadId $fileName to ${credentials.url}")
        val request = MultipartUploadRequest(context, credentials.url)
            .setMethod("POST")
            .setUploadID(uploadId)
        // Null fields send only the file.
        for (field in credentials.fields.orEmpty()) {
            request.addParameter(field.name, field.value)
        }
        request.addFileToUpload(fileUri, credentials.fileFieldName, fileName)
        // The transfer runs in the upload library's service. Its events carry uploadId, which must
        // be unique per upload.
        request.startUpload()
    }

    /**
     * Only another name for startUpload.
     */
    @JvmStatic
    fun registerUpload(context: Context, fileName: String, fileUri: String, credentials: UploadCredentials, uploadId: String) =
        startUpload(context, fileName, fileUri, credentials, uploadId)

    @JvmStatic
    fun enqueueUpload(context: Context, taskId: Int, fileName: String, fileUri: String, credentials: UploadCredentials, uploadId: String) {
        Logger.info(">>> upload for task $taskId")
        startUpload(context, fileName, fileUri, credentials, uploadId)
    }

    /**
     * The tag is passed on as the upload id.
     */
    @JvmStatic
    fun showFileUploadNotification(context: Context, taskId: Int, fileName: String, fileUri: String, credentials: UploadCredentials, tag: String) =
        enqueueUpload(context, taskId, fileName, fileUri, credentials, tag)
}
