// Stand-in for net.gotev:uploadservice 4.x (not served here): a multipart/form-data upload of
// files and parameters with HttpURLConnection. Files are given as content:// or file:// URIs or
// plain paths.
package net.gotev.uploadservice.protocols.multipart

import android.content.Context
import android.net.Uri
import net.gotev.uploadservice.UploadService
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.ServerResponse
import java.io.DataOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.InputStream
import java.util.UUID

class MultipartUploadRequest(private val context: Context, private val serverUrl: String) {
    private class FilePart(val path: String, val parameterName: String, val fileName: String, val contentType: String)

    private var method = "POST"
    private var uploadId = UUID.randomUUID().toString()
    private val parameters = ArrayList<Pair<String, String>>()
    private val files = ArrayList<FilePart>()

    fun setMethod(method: String) = apply { this.method = method }

    fun setUploadID(uploadID: String) = apply { this.uploadId = uploadID }

    fun addParameter(name: String, value: String) = apply { parameters.add(name to value) }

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
        UploadService.start(context, id) { report -> upload(id, report) }
        return id
    }

    private fun open(path: String): InputStream {
        val uri = Uri.parse(path)
        return when (uri.scheme) {
            "content", "file", "android.resource" -> context.contentResolver.openInputStream(uri)
                ?: throw IllegalStateException("Cannot open $path")
            else -> FileInputStream(File(path))
        }
    }

    private fun upload(id: String, report: (UploadInfo) -> Unit): ServerResponse {
        val boundary = "-------UploadService" + System.nanoTime()
        val startTime = System.currentTimeMillis()
        val connection = UploadServiceConfig.httpStack.openConnection(serverUrl, method)
        try {
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=$boundary")
            connection.setChunkedStreamingMode(0)
            DataOutputStream(connection.outputStream).use { out ->
                for ((name, value) in parameters) {
                    out.write("--$boundary\r\nContent-Disposition: form-data; name=\"$name\"\r\n\r\n".toByteArray())
                    out.write(value.toByteArray())
                    out.write("\r\n".toByteArray())
                }
                var uploaded = 0L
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
                            report(UploadInfo(id, startTime, uploaded, 0))
                        }
                    }
                    out.write("\r\n".toByteArray())
                }
                out.write("--$boundary--\r\n".toByteArray())
            }
            val code = connection.responseCode
            val stream = if (code >= 400) connection.errorStream else connection.inputStream
            val body = stream?.use { it.readBytes() } ?: ByteArray(0)
            val headers = LinkedHashMap<String, String>()
            for ((key, values) in connection.headerFields) {
                if (key != null) headers[key] = values.joinToString(",")
            }
            return ServerResponse(code, body, headers)
        } finally {
            connection.disconnect()
        }
    }
}
