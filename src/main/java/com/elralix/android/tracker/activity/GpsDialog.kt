/*
 * Shows a blocking dialog, in a dialog-only activity, asking whether to open the location
 * settings. The dialog is rebuilt on every resume and dropped on every pause, and its text depends
 * on the "reason" extra.
 */
package com.elralix.android.tracker.activity

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.provider.Settings
import app.tracker.ActivityUtils
import app.tracker.AlertDialogWrapper
import app.tracker.DialogTheme
import com.elralix.xgps.tracker.R

class GpsDialog: Activity(), DialogInterface.OnDismissListener {

    private var dialog: AlertDialogWrapper? = null

    override fun onDismiss(dialog: DialogInterface) {
        // onPause clears the field before dismissing, so that dismissal does not finish the
        // activity and only other dismissals do.
        if (this.dialog != null) {
            finish()
        }
    }

    override fun onPause() {
        super.onPause()

        dialog?.let {
            dialog = null
            it.dismiss()

        }
    }

    override fun onResume() {
        super.onResume()

        val gpsError = intent.extras?.getString("reason")

        dialog = AlertDialogWrapper.Builder(this)
                .theme(DialogTheme.LIGHT)
                .positiveColor(resources.getColor(R.color.tracker_accent))
                .negativeColor(resources.getColor(R.color.tracker_accent))
                .content(if ("no_gps" == gpsError) R.string.noGpsDialog else R.string.noLocationDialog)
                .positiveText(R.string.yes)
                .negativeText(R.string.no)
                .autoDismiss(false)
                .cancelable(false)
                .onPositive { _, _ ->
                    startActivity(Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS))
                    // Opening settings leaves tracking unchanged, and the activity just closes.
                    finish()
                }
                .onNegative { dialog, _ ->
                    dialog.cancel()
                    // Declining stops tracking through ActivityUtils before closing.
                    ActivityUtils.stopTracking(this)
                    finish()
                }
                .dismissListener(this)
                .build().also {
                    it.show()
                }
    }

    companion object {

    }
}
