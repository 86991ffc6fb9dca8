package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Handler
import android.os.Looper
import androidx.core.content.ContextCompat
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

/**
 * Runs a location-provider call on the main thread, whose looper delivers the location updates,
 * and only while a location permission is granted; a permission revoked in between is logged
 * instead of crashing the tracker. A caller on another thread waits for the call (at most 2 s),
 * so calls keep their order.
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
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run(call)
            return
        }
        val done = CountDownLatch(1)
        Handler(Looper.getMainLooper()).post {
            try {
                run(call)
            } finally {
                done.countDown()
            }
        }
        done.await(2, TimeUnit.SECONDS)
    }

    private fun run(call: () -> Unit) {
        try {
            call()
        } catch (e: SecurityException) {
            Logger.error(e, "Location call refused")
        }
    }
}
