package app.tracker

import android.app.Dialog
import android.content.Context
import android.content.Intent
import android.os.BatteryManager
import android.view.ViewGroup

/**
 * Display helpers for the device id and its dialog, and the power state read from a
 * battery-changed broadcast.
 */
object DeviceIdFormatter {

    /**
     * The id in groups of four digits: "12345678901234" reads "1234 5678 9012 34".
     */
    @JvmStatic
    fun splitByFour(deviceId: String): String = deviceId.chunked(4).joinToString(" ")

    /**
     * Same as splitByFour; an empty id gives an empty string.
     */
    @JvmStatic
    fun format(deviceId: String): String = splitByFour(deviceId)

    /**
     * Gives the dialog's window the width widthDp (in dp) and lets its height follow the content.
     */
    @JvmStatic
    fun applyLayout(dialog: Dialog, context: Context, widthDp: Int) {
        // Example: 300 dp at density 2.0 is 600 px; any fraction is cut off.
        val widthPx = (widthDp * context.resources.displayMetrics.density).toInt()
        // A dialog with no window is left unchanged.
        dialog.window?.setLayout(widthPx, ViewGroup.LayoutParams.WRAP_CONTENT)
    }

    /**
     * True when a charger of any kind is plugged in.
     */
    @JvmStatic
    fun isPowerConnected(batteryIntent: Intent): Boolean =
        batteryIntent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0) != 0

    /**
     * True while charging or full on the charger; no broadcast reads as not charging.
     */
    @JvmStatic
    fun isCharging(batteryIntent: Intent?): Boolean {
        // A missing status extra reads as -1, which matches neither state.
        val status = batteryIntent?.getIntExtra(BatteryManager.EXTRA_STATUS, -1) ?: -1
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL
    }
}
