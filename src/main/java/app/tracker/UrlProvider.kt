package app.tracker

import java.util.Locale

/**
 * Addresses of the web pages the app opens, in the user's language where the site has it.
 */
object UrlProvider {

    private const val SITE = "https://tracker.example"

    private val language: String
        get() = Locale.getDefault().language.lowercase(Locale.ROOT)

    /**
     * The instructions for setting up the device.
     */
    @JvmStatic
    fun url(): String = "$SITE/$language/setup-device"

    /**
     * The survey on how to improve the app.
     */
    @JvmStatic
    fun improveAppUrl(): String = "$SITE/$language/improve-app"
}
