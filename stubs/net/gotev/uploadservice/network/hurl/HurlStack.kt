// Stand-in for net.gotev:uploadservice 4.x (not served here): the HttpURLConnection stack.
package net.gotev.uploadservice.network.hurl

import java.net.HttpURLConnection
import java.net.URL

class HurlStack(
    val userAgent: String = "AndroidUploadService",
    val followRedirects: Boolean = true,
    val useCaches: Boolean = false,
    val connectTimeoutMillis: Int = 15000,
    val readTimeoutMillis: Int = 30000,
) {
    fun openConnection(url: String, method: String): HttpURLConnection =
        (URL(url).openConnection() as HttpURLConnection).apply {
            requestMethod = method
            instanceFollowRedirects = followRedirects
            useCaches = this@HurlStack.useCaches
            connectTimeout = connectTimeoutMillis
            readTimeout = readTimeoutMillis
            doInput = true
            doOutput = true
            setRequestProperty("User-Agent", userAgent)
        }
}
