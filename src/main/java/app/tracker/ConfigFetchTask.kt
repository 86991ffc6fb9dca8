package app.tracker

import android.os.Handler
import android.os.Looper
import java.net.HttpURLConnection
import java.net.URL

/**
 * Downloads the service config on a background thread and hands the text to the checker on the
 * main thread; a failed download hands over an empty string.
 */
internal class ConfigFetchTask(private val checker: ServiceConfigChecker) {

    fun execute(url: String) {
        Thread {
            // Any exception, a malformed URL included, gives an empty config, so the checker is
            // always called exactly once.
            val config = try {
                fetch(url)
            } catch (e: Exception) {
                Logger.error(e, "Service config fetch failed")
                ""
            }
            // Runs the checker on the main thread whether or not the download worked.
            Handler(Looper.getMainLooper()).post { checker.applyServiceConfig(config) }
        }.start()
    }

    private fun fetch(url: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        try {
            connection.connectTimeout = TIMEOUT_MS
            connection.readTimeout = TIMEOUT_MS
            // Any status other than 200 also gives an empty string, and the body is not read.
            if (connection.responseCode != HttpURLConnection.HTTP_OK) return ""
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            connection.disconnect()
        }
    }

    private companion object {
        /**
         * The limit applies to the connect and to each read on its own, not to the whole download.
         */
        const val TIMEOUT_MS = 15000
    }
}
