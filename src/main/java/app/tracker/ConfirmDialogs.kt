/*
 * Wraps runtime permission checks and requests, made through Dexter, plus a Yes/No confirmation
 * dialog. Version checks decide which permission applies. Notification and media-image requests
 * happen only on API 33 and up, and storage access below that asks for WRITE_EXTERNAL_STORAGE
 * instead. There are two request paths: a fire-and-forget one that ignores the outcome, and one
 * that runs a callback on grant and shows a toast on denial. The ConfirmDialogs object forwards to
 * these functions as static members for callers.
 */
package app.tracker

import android.Manifest
import android.app.AlarmManager
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import android.widget.Toast
import androidx.core.content.ContextCompat
import com.karumi.dexter.Dexter
import com.karumi.dexter.PermissionToken
import com.karumi.dexter.listener.PermissionDeniedResponse
import com.karumi.dexter.listener.PermissionGrantedResponse
import com.karumi.dexter.listener.PermissionRequest
import com.karumi.dexter.listener.single.PermissionListener
import com.elralix.xgps.tracker.R

/**
 * Below API 33 the answer is always true without asking the system; from 33 on,
 * AlarmManager.canScheduleExactAlarms decides.
 */
fun Context.isExactAlarmAllowed(): Boolean {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
        return true
    }
    return getSystemService(Context.ALARM_SERVICE).let { service ->
        service as AlarmManager
    }.canScheduleExactAlarms()
}

/**
 * Nothing is done with the result: grant and denial are both ignored, and when a rationale is due
 * the request simply continues without showing one.
 */
private fun Context.requestPermission(permission: String) {
    Dexter.withContext(this)
        .withPermission(permission)
        .withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {}
            override fun onPermissionDenied(response: PermissionDeniedResponse) {}
            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest?,
                token: PermissionToken
            ) { token.continuePermissionRequest() }
        })
        .check()
}

fun requestPostNotificationsPermission(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.requestPermission(Manifest.permission.POST_NOTIFICATIONS)
    }
}

fun requestReadMediaImagesPermission(context: Context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        context.requestPermission(Manifest.permission.READ_MEDIA_IMAGES)
    }
}

/**
 * Runs onGranted only from Dexter's grant callback. On denial it shows one of two toasts, the
 * never-ask variant when the user has permanently denied, so the caller's code is skipped either
 * way.
 */
private fun Context.requestPermissionThen(permission: String, onGranted: () -> Unit) {
    Dexter.withContext(this)
        .withPermission(permission)
        .withListener(object : PermissionListener {
            override fun onPermissionGranted(response: PermissionGrantedResponse?) {
                onGranted()
            }

            override fun onPermissionDenied(response: PermissionDeniedResponse) {
                if (response.isPermanentlyDenied) {
                    Toast.makeText(this@requestPermissionThen, R.string.storage_denied_never_ask_toast, Toast.LENGTH_LONG).show()
                } else {
                    Toast.makeText(this@requestPermissionThen, R.string.storage_denied_toast, Toast.LENGTH_LONG).show()
                }
            }

            override fun onPermissionRationaleShouldBeShown(
                permission: PermissionRequest?,
                token: PermissionToken
            ) {
                token.continuePermissionRequest()
            }
        })
        .check()
}

/**
 * On API 33 and up, an already held READ_MEDIA_IMAGES permission runs code at once without going
 * through Dexter; otherwise code runs later, if at all, from the grant callback. Below 33 every
 * call goes through Dexter with WRITE_EXTERNAL_STORAGE.
 */
fun withStoragePermission(ctx: Context, code: () -> Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        if (ContextCompat.checkSelfPermission(ctx, Manifest.permission.READ_MEDIA_IMAGES) ==
            PackageManager.PERMISSION_GRANTED) {
            code.invoke()
        } else {
            ctx.requestPermissionThen(Manifest.permission.READ_MEDIA_IMAGES, code)
        }
    } else {
        ctx.requestPermissionThen(Manifest.permission.WRITE_EXTERNAL_STORAGE, code)
    }
}

/**
 * The checks and requests above as one object, the form the callers use.
 */
object ConfirmDialogs {

    @JvmStatic
    fun isLocationPermitted(ctx: Context): Boolean =
        ContextCompat.checkSelfPermission(ctx, Manifest.permission.ACCESS_FINE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED

    /**
     * Tracking needs the location permission and, for its schedule, exact alarms.
     */
    @JvmStatic
    fun isTrackingAllowed(ctx: Context): Boolean = isLocationPermitted(ctx) && ctx.isExactAlarmAllowed()

    /**
     * Checks the same single permission as isLocationPermitted; unlike isTrackingAllowed, it does
     * not consider exact alarms.
     */
    @JvmStatic
    fun checkPermissions(ctx: Context): Boolean = isLocationPermitted(ctx)

    /**
     * The package-qualified name is needed here, because an unqualified call would resolve to this
     * member itself and recurse.
     */
    @JvmStatic
    fun requestReadMediaImagesPermission(ctx: Context) = app.tracker.requestReadMediaImagesPermission(ctx)

    /**
     * Asks the user to confirm; onConfirmed runs only on Yes.
     */
    @JvmStatic
    fun confirm(ctx: Context, onConfirmed: () -> Unit) {
        AlertDialogWrapper.Builder(ctx)
            .content(R.string.confirmDialogText)
            .positiveText(R.string.yes)
            .negativeText(R.string.no)
            .onPositive { _, _ -> onConfirmed() }
            .show()
    }
}
