package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat

/**
 * Runs a location-provider call only while a location permission is granted; a permission
 * revoked in between is logged instead of crashing the tracker.
 */
object LocationCalls {
    fun execute(context: Context, call: () -> Unit) {
        val granted = ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED ||
            ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) ==
            PackageManager.PERMISSION_GRANTED
        if (!granted) {
            Logger.w("No location permission, location call skipped")
            return
        }
        try {
            call()
        } catch (e: SecurityException) {
            Logger.error(e, "Location call refused")
        }
    }
}
