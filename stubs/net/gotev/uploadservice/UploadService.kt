/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the upload
 * service's companion, which cancels a running upload by its id. Uploads register a cancel action
 * under their id while they run.
 */
package net.gotev.uploadservice

import java.util.concurrent.ConcurrentHashMap

class UploadService {

    companion object {
        private val running = ConcurrentHashMap<String, () -> Unit>()

        @JvmStatic
        fun register(uploadId: String, cancel: () -> Unit) {
            running[uploadId] = cancel
        }

        @JvmStatic
        fun unregister(uploadId: String) {
            running.remove(uploadId)
        }

        @JvmStatic
        fun stopUpload(uploadId: String) {
            running.remove(uploadId)?.invoke()
        }

        @JvmStatic
        fun stopAllUploads() {
            val ids = running.keys.toList()
            ids.forEach { stopUpload(it) }
        }
    }
}
