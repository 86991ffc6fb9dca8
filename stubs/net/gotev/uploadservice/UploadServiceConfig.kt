// Stand-in for net.gotev:uploadservice 4.x (not served by the registry here): the configuration
// object, with only the members the app calls. Uploads run in-process, see UploadService.
package net.gotev.uploadservice

import android.app.Application
import net.gotev.uploadservice.network.hurl.HurlStack

object UploadServiceConfig {
    @Volatile
    var context: Application? = null
        private set

    @Volatile
    var defaultNotificationChannel: String? = null
        private set

    @Volatile
    var isDebug: Boolean = false
        private set

    @Volatile
    var httpStack: HurlStack = HurlStack()
        private set

    /**
     * Prefix of the broadcasts sent by the uploads: the application's package name.
     */
    val namespace: String get() = context?.packageName ?: "net.gotev"

    fun initialize(context: Application, defaultNotificationChannel: String, debug: Boolean) {
        this.context = context
        this.defaultNotificationChannel = defaultNotificationChannel
        this.isDebug = debug
    }

    fun setHttpStack(stack: HurlStack) {
        httpStack = stack
    }
}
