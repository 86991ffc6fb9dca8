package common

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import androidx.core.content.ContextCompat
import com.google.android.gms.common.ConnectionResult
import com.google.android.gms.common.GoogleApiAvailability

/** True when the active network has internet access. */
fun Context.hasInternet(): Boolean {
    // A missing connectivity service counts as offline instead of throwing.
    val cm = getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return false
    // No active network, or no capabilities for it, also counts as offline.
    val capabilities = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
    // This only says the network offers internet access; it does not prove that any server
    // answers.
    return capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
}

/** True when Google Play services are installed and usable (the Google map can be shown). */
fun Activity.isGoogleServicesAvailable(): Boolean =
    GoogleApiAvailability.getInstance().isGooglePlayServicesAvailable(this) == ConnectionResult.SUCCESS

/**
 * Registers a receiver for the app's own broadcasts; from API 33 a receiver must say whether it is
 * exported, and these are not.
 */
fun Context.registerReceiverWithSDK33(receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
    ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
