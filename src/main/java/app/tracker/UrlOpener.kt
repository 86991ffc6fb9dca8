package app.tracker

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.widget.Toast
import com.elralix.xgps.tracker.R

/**
 * Opens url in the app that handles it (usually the browser); a toast tells when there is none.
 */
fun Context.openUrl(url: String) {
    try {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    } catch (e: ActivityNotFoundException) {
        Toast.makeText(this, R.string.formOpenFileErrorNoApplications, Toast.LENGTH_LONG).show()
    }
}
