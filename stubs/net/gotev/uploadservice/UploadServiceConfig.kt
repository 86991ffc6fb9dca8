/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the global
 * configuration object, with the members the app calls. The app names the notification channel,
 * the HTTP stack and the namespace of the status broadcast here.
 */
package net.gotev.uploadservice

import android.app.Application
import net.gotev.uploadservice.network.HttpStack
import net.gotev.uploadservice.network.hurl.HurlStack

object UploadServiceConfig {

    @JvmStatic
    lateinit var namespace: String
        private set

    @JvmStatic
    lateinit var defaultNotificationChannel: String
        private set

    @JvmStatic
    var isDebug: Boolean = false
        private set

    @JvmStatic
    var httpStack: HttpStack = HurlStack()

    @JvmStatic
    val broadcastStatusAction: String
        get() = "$namespace.uploadservice.broadcast.status"

    @JvmStatic
    fun initialize(context: Application, defaultNotificationChannel: String, debug: Boolean) {
        this.namespace = context.packageName
        this.defaultNotificationChannel = defaultNotificationChannel
        this.isDebug = debug
    }
}
