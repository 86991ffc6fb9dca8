package app.tracker

import android.app.AlarmManager
import android.app.PendingIntent
import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.SystemClock
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Foreground service base that keeps the server connection of a tracking session: it connects when
 * tracking starts, watches for the connection to come up, and after a loss retries with a growing
 * delay through an alarm that broadcasts the state action (see [pendingIntent] and [StateReceiver]).
 *
 * [isRestartPending] is set while the session is being stopped or restarted; [isStopping] is its
 * complement, so the delayed stopSelf of a stop and the connection reset after the last data was
 * sent go ahead only while a stop or restart is pending.
 */
abstract class BaseService : Service() {
    /**
     * Main dispatcher: the connect watch polls the sender and calls onConnected and scheduleRetry
     * on the main thread.
     */
    private val serviceScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    private val mainHandler = Handler(Looper.getMainLooper())

    @Volatile
    private var connectWatch: Job? = null

    @Volatile
    private var retryCount = 0

    /** True from the start of a session until its first connection is up. */
    @Volatile
    private var serverChangePending = false

    /** Setting a new value broadcasts it through [broadcastState]. */
    @Volatile
    var state: ConnectionState = ConnectionState.DISABLED
        set(value) {
            // Assigning the current value again broadcasts nothing.
            if (field == value) return
            field = value
            broadcastState(value)
        }

    val connectionState: ConnectionState
        get() = state

    @Volatile
    var isRestartPending: Boolean = false

    val isStopping: Boolean
        get() = !isRestartPending

    /** Tracking is off: no turn-off event is left to send. */
    val isTrackingStopped: Boolean
        get() = state == ConnectionState.DISABLED

    /** Broadcasts the state action; the reconnect alarm fires it. */
    protected var pendingIntent: PendingIntent? = null
    protected var stateReceiver: BroadcastReceiver? = null
    protected var shutdownReceiver: BroadcastReceiver? = null

    /** Receives the state action and asks for a connection. */
    inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            requestConnection()
        }
    }

    abstract fun disconnectSender()

    abstract fun connectSender()

    abstract fun isSenderConnected(): Boolean

    abstract fun clearNotification()

    abstract fun showConnectionState(result: ConnectionEvent)

    abstract fun broadcastState(state: ConnectionState)

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start request for a running session only makes sure it is connected.
        if (state == ConnectionState.DISABLED || isRestartPending) {
            startForegroundTracking()
        } else {
            requestConnection()
        }
        // START_STICKY lets the system recreate the service after killing it.
        return START_STICKY
    }

    /** Starts the session's connection. */
    open fun startForegroundTracking() {
        // Makes onServerChanged fire once, on the first connection of this session.
        serverChangePending = true
        retryCount = 0
        state = ConnectionState.CONNECTING
        connect()
    }

    /** Connects unless tracking is off, a stop or restart is pending, or a connection is up or being made. */
    fun requestConnection() {
        // Unlike reconnect, this keeps the retry count and leaves an attempt that is already
        // running alone.
        if (state == ConnectionState.DISABLED || isRestartPending) return
        if (isSenderConnected() || connectWatch?.isActive == true) return
        connect()
    }

    /** Connects at once (e.g. when the network comes back), dropping a pending retry. */
    fun reconnect() {
        if (state == ConnectionState.DISABLED || isRestartPending || isSenderConnected()) return
        // The next failure waits the base 5 s again rather than the grown delay.
        retryCount = 0
        connect()
    }

    /** Drops the current connection and any pending retry. */
    fun resetConnection() {
        // The watch is cancelled first, so it cannot report the dropped sender as connected or
        // schedule another retry.
        connectWatch?.cancel()
        cancelRetry()
        disconnectSender()
    }

    /**
     * The connection went down: [unexpectedly] when the server or the network dropped it. While
     * tracking is on and no stop or restart is pending, a new attempt is scheduled.
     */
    open fun onConnectionLost(unexpectedly: Boolean) {
        // The watch is cancelled even when tracking is off or a stop is pending.
        connectWatch?.cancel()
        if (state == ConnectionState.DISABLED || isRestartPending) return
        showConnectionState(if (unexpectedly) ConnectionEvent.connection_lost else ConnectionEvent.connection_closed)
        state = ConnectionState.CONNECTING
        disconnectSender()
        scheduleRetry()
    }

    /** Called when the first connection of a session is up, i.e. after a start or a restart. */
    open fun onServerChanged() {
    }

    fun logger(message: String) {
        Logger.d(message)
    }

    fun launchAsync(block: suspend () -> Unit): Job = serviceScope.launch { block() }

    /** Shows a toast; callable from any thread. */
    fun showToast(textId: Int) {
        mainHandler.post { Toast.makeText(applicationContext, textId, Toast.LENGTH_SHORT).show() }
    }

    /** Sends the intent to the app's local receivers. */
    fun dispatch(intent: Intent) {
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent)
    }

    private fun connect() {
        // Clears the pending alarm and any earlier watch, so only one attempt is in flight.
        cancelRetry()
        connectWatch?.cancel()
        showConnectionState(ConnectionEvent.connecting)
        connectSender()
        // The sender connects in the background; the session counts as connected once it reports so.
        connectWatch = launchAsync {
            // elapsedRealtime ignores wall-clock changes and counts sleep. With 500 ms polls, the
            // 20 s limit gives about 40 checks.
            val deadline = SystemClock.elapsedRealtime() + CONNECT_TIMEOUT_MS
            while (SystemClock.elapsedRealtime() < deadline) {
                delay(500L)
                // A stop or restart ends the watch without a retry.
                if (state == ConnectionState.DISABLED || isRestartPending) return@launchAsync
                if (isSenderConnected()) {
                    onConnected()
                    return@launchAsync
                }
            }
            logger(">Connection attempt timed out $this")
            showConnectionState(ConnectionEvent.connection_failed)
            disconnectSender()
            scheduleRetry()
        }
    }

    private fun onConnected() {
        retryCount = 0
        state = ConnectionState.CONNECTED
        showConnectionState(ConnectionEvent.connection_established)
        if (serverChangePending) {
            serverChangePending = false
            onServerChanged()
        }
    }

    /** Retries after 5 s, doubling with each failed attempt up to 5 minutes. */
    private fun scheduleRetry() {
        // Without a pendingIntent no retry is scheduled and retryCount stays unchanged.
        val intent = pendingIntent ?: return
        // Example: retryCount 0, 1, 2 … gives 5 s, 10 s, 20 s, 40 s, 80 s, 160 s, then 320 s
        // capped to 300 s. Capping the shift at 6 keeps the value from overflowing however high
        // the count gets.
        val delayMs = minOf(RETRY_BASE_MS shl minOf(retryCount, 6), RETRY_MAX_MS)
        retryCount++
        logger(">Reconnecting in $delayMs ms $this")
        val alarmManager = getSystemService(Context.ALARM_SERVICE) as AlarmManager
        // setAndAllowWhileIdle with a wakeup clock lets the alarm fire in idle mode, though the
        // system may still defer it.
        alarmManager.setAndAllowWhileIdle(
            AlarmManager.ELAPSED_REALTIME_WAKEUP,
            SystemClock.elapsedRealtime() + delayMs,
            intent
        )
    }

    private fun cancelRetry() {
        // Cancels alarms matching this same PendingIntent.
        val intent = pendingIntent ?: return
        (getSystemService(Context.ALARM_SERVICE) as AlarmManager).cancel(intent)
    }

    private companion object {
        const val CONNECT_TIMEOUT_MS = 20_000L
        const val RETRY_BASE_MS = 5_000L
        const val RETRY_MAX_MS = 5 * 60_000L
    }
}
