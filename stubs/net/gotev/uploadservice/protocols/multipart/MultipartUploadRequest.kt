/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): a multipart/form-data
 * upload of parameters and files over UploadServiceConfig.httpStack (HttpURLConnection). It runs
 * on a background thread and reports through the status broadcast that GlobalRequestObserver
 * reads (UploadServiceConfig.broadcastStatusAction; extras "status", "uploadId", "startTime",
 * "uploadedBytes", "totalBytes", "responseCode", "responseBody",
 * "errorMessage"). A stopped upload (UploadService.stopUpload) also sends cancelledAction with the
 * id in EXTRAS_UPLOAD_ID. Files are content://, file:// or android.resource:// URIs or paths.
 */
package net.gotev.uploadservice.protocols.multipart

import android.content.Context
import android.content.Intent
import android.net.Uri
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadServiceConfig
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID
import java.util.concurrent.Executors

class MultipartUploadRequest(context: Context, private val serverUrl: String) {
    private class FilePart(val path: String, val parameterName: String, val fileName: String, val contentType: String)

    private val context: Context = context.applicationContext
    private var method = "POST"
    private var uploadId = UUID.randomUUID().toString()
    private val parameters = ArrayList<Pair<String, String>>()
    private val files = ArrayList<FilePart>()

    fun setMethod(method: String) = apply { this.method = method }

    fun setUploadID(uploadID: String) = apply { this.uploadId = uploadID }

    fun addParameter(name: String, value: String) = apply { parameters.add(name to value) }

    /**
     * When no content type is given, this stub sends application/octet-stream, whereas the library
     * works out the type from the file when it is left out.
     */
    @JvmOverloads
    fun addFileToUpload(
        filePath: String,
        parameterName: String,
        fileName: String = Uri.parse(filePath).lastPathSegment ?: "file",
        contentType: String = "application/octet-stream",
    ) = apply { files.add(FilePart(filePath, parameterName, fileName, contentType)) }

    /**
     * Starts the upload in the background and returns its id.
     */
    fun startUpload(): String {
        val id = uploadId
        // The upload runs on a shared pool of two threads, not in the library's foreground
        // UploadService, so no upload notification is shown here.
        val future = executor.submit { run(id) }
        UploadService.register(id) {
            future.cancel(true)
            context.sendBroadcast(Intent(cancelledAction).setPackage(context.packageName).putExtra(EXTRAS_UPLOAD_ID, id))
        }
        return id
    }

    /**
     * A failed attempt is reported at once and not retried, whereas the library retries failed
     * uploads under its retry policy.
     */
    private fun run(id: String) {
        val startTime = System.currentTimeMillis()
        val total = files.sumOf { size(it.path) }
        try {
            val (code, body) = upload(id, startTime, total)
            if (code in 200..399) {
                broadcast(id, "success", startTime, total, total) {
                    putExtra("responseCode", code)
                    putExtra("responseBody", body)
                }
            } else {
                broadcast(id, "error", startTime, 0, total) {
                    putExtra("errorMessage", "Upload failed with HTTP $code: ${String(body)}")
                }
            }
        } catch (e: InterruptedException) {
            // stopped: UploadService.stopUpload has sent cancelledAction
        } catch (e: Exception) {
            if (!Thread.currentThread().isInterrupted) {
                broadcast(id, "error", startTime, 0, total) { putExtra("errorMessage", e.toString()) }
            }
        } finally {
            UploadService.unregister(id)
            broadcast(id, "completed", startTime, 0, total) {}
        }
    }

    private fun broadcast(id: String, status: String, startTime: Long, uploaded: Long, total: Long, extras: Intent.() -> Unit) {
        val intent = Intent(UploadServiceConfig.broadcastStatusAction).setPackage(context.packageName)
            .putExtra("status", status)
            .putExtra("uploadId", id)
            .putExtra("startTime", startTime)
            .putExtra("uploadedBytes", uploaded)
            .putExtra("totalBytes", total)
        intent.extras()
        context.sendBroadcast(intent)
    }

    private fun size(path: String): Long {
        val uri = Uri.parse(path)
        return try {
            when (uri.scheme) {
                "content", "android.resource" ->
                    context.contentResolver.openAssetFileDescriptor(uri, "r")?.use { it.length } ?: -1
                "file" -> File(uri.path ?: path).length()
                else -> File(path).length()
            }
        } catch (e: Exception) {
            -1
        }
    }

    private fun open(path: String): InputStream {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "content", "file", "android.resource" -> context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException("Cannot open $path")
            else -> FileInputStream(File(path))
        }
    }

    private fun upload(id: String, startTime: Long, total: Long): Pair<Int, ByteArray> {
        val boundary = "-------UploadService" + System.nanoTime()
        val connection = UploadServiceConfig.httpStack.newConnection(serverUrl)
        try {
            connection.requestMethod = method
            connection.doOutput = true
            connection.doInput = true
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.setChunkedStreamingMode(0)
            DataOutputStream(connection.outputStream).use { out ->
                for ((name, value) in parameters) {
                    out.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n".toByteArray())
                    out.write(value.toByteArray())
                    out.write("\r\n".toByteArray())
                }
                var uploaded = 0L
                var lastReport = 0L
                for (file in files) {
                    out.write(("--$boundary\r\nContent-Disposition: form-data; name=\"${file.parameterName}\"; " +
                            "filename=\"${file.fileName}\"\r\nContent-Type: ${file.contentType}\r\n\r\n").toByteArray())
                    open(file.path).use { input ->
                        val buffer = ByteArray(8192)
                        while (true) {
                            if (Thread.currentThread().isInterrupted) throw InterruptedException("Upload $id stopped")
                            val n = input.read(buffer)
                            if (n < 0) break
                            out.write(buffer, 0, n)
                            uploaded += n
                            // Progress at most every 250 ms.
                            val now = System.currentTimeMillis()
                            if (now - lastReport >= 250) {
                                lastReport = now
                                broadcast(id, "progress", startTime, uploaded, total) {}
                            }
                        }
                    }
                    out.write("\r\n".toByteArray())
                }
                out.write("--$boundary--\r\n".toByteArray())
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val body = stream?.use { it.readBytes() } ?: ByteArray(0)
            return code to body
        } finally {
            connection.disconnect()
        }
    }

    companion object {
        const val EXTRAS_UPLOAD_ID = "EXTRAS_UPLOAD_ID"

        private val executor = Executors.newFixedThreadPool(2)

        /**
         * Sent when an upload is stopped, with its id in EXTRAS_UPLOAD_ID.
         */
        @JvmStatic
        val cancelledAction: String
            get() = "${UploadServiceConfig.namespace}.uploadservice.broadcast.cancelled"
    }
}
