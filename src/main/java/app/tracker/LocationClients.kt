package app.tracker

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationServices

/**
 * Location clients of Google Play services.
 */
object LocationClients {
    fun fused(context: Context): FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)
}
