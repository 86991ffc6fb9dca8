/*
 * Shows the Google Play services error dialog for the "resultCode" extra, which defaults to
 * SERVICE_MISSING, and ends the activity whenever that dialog is dismissed.
 */
package com.elralix.android.tracker.activity

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GooglePlayServicesUtil

class NoGooglePlayDialog: Activity(), DialogInterface.OnDismissListener {

    private var dialog: Dialog? = null

    override fun onDismiss(dialog: DialogInterface) {
        finish()
    }

    override fun onPause() {
        super.onPause()

        // Because onDismiss finishes unconditionally, dismissing the dialog here also ends the
        // activity when it is paused.
        if (dialog != null) {
            dialog!!.dismiss()
            dialog = null
        }

    }

    override fun onResume() {
        super.onResume()

        val resultCode = intent.getIntExtra("resultCode", ConnectionResult.SERVICE_MISSING)

        dialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this, 10)

        dialog?.setOnDismissListener(this)

        dialog?.show()

    }
}
