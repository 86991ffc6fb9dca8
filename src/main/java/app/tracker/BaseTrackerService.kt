/*
 * Runs location tracking as a foreground service built on BaseService. onCreate gets a
 * LocationTracker from Koin, builds a broadcast PendingIntent for the state action and registers a
 * state receiver plus a non-exported shutdown receiver. startForegroundTracking checks
 * fine-location permission, records the started flag in storage, enters the foreground with the
 * location type and starts the locator on an async job. A DataSenderTarget is created and
 * connected on the IO dispatcher and dropped on disconnect. The shutdown paths stop the locator,
 * may send the subclass's turn-off event and clear the locator's store, and set the shared state
 * to DISABLED.
 */
package app.tracker

import android.Manifest.permission.ACCESS_FINE_LOCATION
import android.annotation.SuppressLint
import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.os.Build
import androidx.core.content.ContextCompat
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.koin.android.ext.android.get

abstract class BaseTrackerService : BaseService() {
    @Volatile
    var sender: DataSenderTarget? = null
        private set
    @Volatile
    lateinit var locator: LocationTracker
        protected set
    protected lateinit var signalLevelListener: SignalStrengthListener
    abstract fun getTrackingStorage(): ServiceSettings
    abstract val shutdownAction: String
    protected abstract fun getStateAction(): String
    protected abstract fun createNotification(): Notification
    protected abstract fun getNotificationId(): Int
    open fun restartIfNeeded() {
        // Acts only while the sender reports a connection and the service is not stopping; the
        // reset and the lost-connection report are left to the base class.
        if (isSenderConnected() && !isStopping) {
            resetConnection()
            onConnectionLost(false)
        }
    }

    abstract fun startTracking()
    protected open fun registerReceivers() {
        // The null checks keep repeated calls from registering a second receiver. On Android 13+
        // an explicit exported flag is passed; older versions use the plain overload.
        if (stateReceiver == null) {
            stateReceiver = StateReceiver()
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                registerReceiver(
                    stateReceiver,
                    IntentFilter(getStateAction()),
                    Context.RECEIVER_EXPORTED
                )
            } else registerReceiver(stateReceiver, IntentFilter(getStateAction()))
        }
        if (shutdownReceiver == null) {
            shutdownReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    shutdownService()
                }
            }
            // Not exported, so apps other than this one cannot deliver shutdownAction to it.
            ContextCompat.registerReceiver(
                this,
                shutdownReceiver,
                IntentFilter(shutdownAction),
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }
    }

    fun restart() {
        // Marks a restart as pending and the state as DISABLED, tears down through shutdown, then
        // starts again; startForegroundTracking clears isRestartPending once permission is
        // confirmed.
        logger(">>>restart $this")
        isRestartPending = true
        state = ConnectionState.DISABLED
        shutdown()
        startForegroundTracking()
    }

    fun refreshLocator() {
        locator.start()
    }

    protected open fun shutdown() {
        logger(">>>shutdown $this")
        locator.stop()
        // Only when tracking is not already stopped is the turn-off event sent and the store
        // cleared, and this happens before the sender is disconnected.
        if (!isTrackingStopped) {
            locator.sendEvent(getTurnOffEvent(), null)
            locator.clearStore()
            state = ConnectionState.DISABLED
        }
        disconnectSender()
        clearNotification()
    }

    abstract fun getTurnOffEvent(): Any?
    protected open fun shutdownService() {
        logger(">>>shutdownTrackerService $this")
        // An early return when the state is already DISABLED makes repeated shutdown broadcasts
        // no-ops.
        if (state == ConnectionState.DISABLED) {
            return
        }
        isRestartPending = true
        val serviceStarted: Boolean = getTrackingStorage().isServiceStarted
        locator.stop()
        // The turn-off event and store clearing happen only when storage no longer marks the
        // service as started.
        if (!serviceStarted) {
            locator.sendEvent(getTurnOffEvent(), null)
            locator.clearStore()
        }
        state = ConnectionState.DISABLED
        // Schedule stopping self in 2 sec.
        logger(">>>>Scheduling stopping self $this")
        // The stop waits two seconds and is skipped if isStopping has become true in the meantime.
        launchAsync {
            delay(2000L)
            logger(">>>>Stopping self $this")
            if (!isStopping) {
                stopSelf()
            }
        }
    }

    protected open fun unregisterReceivers() {
        if (stateReceiver != null) {
            unregisterReceiver(stateReceiver)
            stateReceiver = null
        }
        if (shutdownReceiver != null) {
            unregisterReceiver(shutdownReceiver)
            shutdownReceiver = null
        }
    }

    @SuppressLint("InlinedApi")
    override fun startForegroundTracking() {

        // check permission for accessing fine location
        val granted = ContextCompat.checkSelfPermission(this, ACCESS_FINE_LOCATION)

        // Without fine-location permission the service records itself as not started, flags a
        // restart as pending and stops before startForeground is ever reached.
        if (granted == PackageManager.PERMISSION_DENIED) {
            getTrackingStorage().setServiceStarted(false)
            isRestartPending = true
            state = ConnectionState.DISABLED
            stopSelf()
            return
        }

        isRestartPending = false
        // The old flag is read before it is overwritten, so the turn-on event below is sent only
        // on a change from not started to started.
        val oldServiceStarted: Boolean = getTrackingStorage().isServiceStarted
        getTrackingStorage().setServiceStarted(true)
        super.startForegroundTracking()

        // Android 11+ gets the location foreground-service type; earlier versions pass 0.
        startForeground(
            getNotificationId(),
            createNotification(),
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION else
                0
        )
        launchAsync {
            locator.startTracking()

            if (!oldServiceStarted) {
                locator.sendEvent(getTurnOnEvent(), null)
            }
        }
    }

    protected abstract fun createSender(): DataSenderTarget
    abstract fun getTurnOnEvent(): Any?
    override fun disconnectSender() {
        logger(">disconnectInternal() for $this")
        sender?.deactivate()
        sender = null
    }

    override fun connectSender() {
        // Any existing sender is deactivated before it is replaced, and connect runs on the IO
        // dispatcher, off the main thread.
        sender?.deactivate()
        sender = createSender()
        CoroutineScope(Dispatchers.IO).launch { sender?.connect() }
    }

    override fun isSenderConnected(): Boolean {
        // A null sender counts as not connected.
        return sender?.isConnected == true
    }

    override fun onCreate() {
        super.onCreate()
        signalLevelListener = SignalStrengthListener(this)
        locator = get()
        // Broadcasts the same state action that StateReceiver is registered for.
        pendingIntent = PendingIntent.getBroadcast(
            this,
            0,
            Intent(getStateAction()),
            PendingIntent.FLAG_IMMUTABLE
        )
        registerReceivers()
    }

    override fun onDestroy() {
        logger(">>>onDestroy $this")
        // Shutdown runs first, then the receivers and the signal listener are released, and
        // finally the notification is removed.
        shutdown()
        unregisterReceivers()
        signalLevelListener.stopListening()
        stopForeground(true)
    }
}
