/*
 * Stand-in for net.gotev:uploadservice 4.x (not served by the Maven registry): the
 * HttpURLConnection stack with its constructor options.
 */
package net.gotev.uploadservice.network.hurl

import net.gotev.uploadservice.network.HttpStack
import java.net.HttpURLConnection
import java.net.URL

class HurlStack @JvmOverloads constructor(
    private val userAgent: String = "AndroidUploadService",
    private val followRedirects: Boolean = true,
    private val useCaches: Boolean = false,
    private val connectTimeoutMillis: Int = 15000,
    private val readTimeoutMillis: Int = 30000
) : HttpStack {

    override fun newConnection(url: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            instanceFollowRedirects = followRedirects
            useCaches = this@HurlStack.useCaches
            connectTimeout = connectTimeoutMillis
            readTimeout = readTimeoutMillis
            setRequestProperty("User-Agent", userAgent)
        }
}
