package app.tracker

import android.content.Context
import android.content.pm.PackageManager

/**
 * Which navigation apps are installed, and which one is the default.
 */
object NaviAppRegistry {

    /** The installed apps, in NaviApp order; Manual is always offered. */
    fun available(context: Context): List<NaviApp> =
        NaviApp.values().filter { it == NaviApp.Manual || isInstalled(context, it) }

    /** Google Maps when installed, else Manual. */
    fun defaultApp(context: Context?): NaviApp =
        if (isInstalled(context, NaviApp.GoogleMaps)) NaviApp.GoogleMaps else NaviApp.Manual

    /** An unknown or missing name gives Manual. */
    fun fromName(name: String?): NaviApp =
        NaviApp.values().firstOrNull { it.value == name } ?: NaviApp.Manual

    fun isInstalled(context: Context?, app: NaviApp): Boolean {
        // Manual has no package, so it is never reported as installed.
        val packageName = app.packageName ?: return false
        // A null context counts as not installed, so defaultApp(null) gives Manual.
        context ?: return false
        return try {
            // The int-flags form of getPackageInfo is deprecated from API 33 but still works.
            @Suppress("DEPRECATION")
            context.packageManager.getPackageInfo(packageName, 0)
            true
        } catch (e: PackageManager.NameNotFoundException) {
            false
        }
    }

    /** The registry bound to a context, for readers that want the default app's stored value. */
    fun from(context: Context): Bound = Bound(context)

    class Bound(private val context: Context) {
        // Returns the stored value string, e.g. "google_maps", not the enum.
        fun defaultApp(): String = NaviAppRegistry.defaultApp(context).value
    }
}
