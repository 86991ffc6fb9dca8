package app.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.content.ContextCompat

/**
 * Receiver registration with the export flag that API 33 requires.
 */
object ReceiverCompat {

    /**
     * For the app's own broadcasts: not exported.
     */
    @JvmStatic
    fun registerReceiverWithSDK33(context: Context, receiver: BroadcastReceiver, filter: IntentFilter): Intent? =
        ContextCompat.registerReceiver(context, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)

    /**
     * flags: ContextCompat.RECEIVER_EXPORTED or RECEIVER_NOT_EXPORTED.
     */
    @JvmStatic
    fun registerReceiver(context: Context, receiver: BroadcastReceiver, filter: IntentFilter, flags: Int): Intent? =
        ContextCompat.registerReceiver(context, receiver, filter, flags)
}
