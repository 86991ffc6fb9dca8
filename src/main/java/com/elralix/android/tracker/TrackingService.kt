package com.elralix.android.tracker

import android.app.Notification
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import androidx.core.app.RemoteInput
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import app.tracker.BaseTrackerService
import app.tracker.ClickGuard
import app.tracker.ConfirmDialogs
import app.tracker.ConnectionState
import app.tracker.ConnectivityChecker
import app.tracker.ConnectivityDispatcher
import app.tracker.ConnectionEvent
import app.tracker.DeviceIdFormatter
import app.tracker.EventType
import app.tracker.InputValidator
import app.tracker.Logger
import app.tracker.NotificationHelper
import app.tracker.NotificationType
import app.tracker.PacketFeature
import app.tracker.ServiceSettings
import app.tracker.SyncManager
import app.tracker.TaskCallDispatcher
import com.elralix.android.tracker.api.call.config.ConfigCall
import com.elralix.android.tracker.api.call.form.FormTemplateListCall
import com.elralix.android.tracker.api.call.geocoder.GeocoderSearchLocationCall
import com.elralix.android.tracker.api.call.place.PlaceListCall
import com.elralix.android.tracker.api.call.task.TaskListCall
import com.elralix.android.tracker.api.call.task.TaskListData
import com.elralix.android.tracker.common.entity.GeoLocation
import com.elralix.android.tracker.network.BinaryDataSender
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import java.util.concurrent.TimeUnit

/**
 * Foreground tracking service; the live instance is published through the companion so widgets and
 * other components can read its connection state.
 */
class TrackingService : BaseTrackerService() {
    companion object {
        @Volatile
        var instance: TrackingService? = null
            private set
        /**
         * Reports DISABLED whenever no instance is published, so callers never have to null-check
         * the service.
         */
        val state: ConnectionState
            get() = instance?.connectionState ?: ConnectionState.DISABLED

        val connectionState: ConnectionState
            get() = state

        fun connectionState(): ConnectionState = state
    }

    private var batteryReceiver: BroadcastReceiver? = null
    private var timeChangeReceiver: BroadcastReceiver? = null
    private var directReplyReceiver: BroadcastReceiver? = null
    private lateinit var notificationHelper: NotificationHelper

    private val preferenceStorage: PreferenceStorage by inject()
    private val syncManager: SyncManager by inject()
    val callManager = TaskCallDispatcher(this)

    /**
     * Holds the chat message awaiting a server outcome; written from receivers and read on the
     * connectivity dispatcher, hence volatile.
     */
    @Volatile
    private var pendingMessage: String? = null

    override fun getTrackingStorage(): ServiceSettings =
        preferenceStorage

    fun showNotification(
        title: String,
        text: String,
        type: NotificationType,
        category: String,
        contentIntent: PendingIntent?,
        notificationId: Int? = null
    ) {
        notificationHelper.showNotification(title, text, type, category, contentIntent, notificationId)
    }

    override fun showConnectionState(result: ConnectionEvent) {
        // The first resource goes to the notification text and the second to its title;
        // connection_lost and connection_closed pick the title from the state at the moment the
        // event arrives.
        val (notificationTextRes, titleRes) = when (result) {
            ConnectionEvent.connecting -> Pair(R.string.connectingToServer, R.string.connectingToServer)
            ConnectionEvent.connection_established -> Pair(R.string.connectedToServerNotification, R.string.connectedToServer)
            ConnectionEvent.connection_failed -> Pair(R.string.connectionFailed, R.string.noConnection)
            ConnectionEvent.connection_lost -> Pair(
                if (connectionState == ConnectionState.CONNECTED) R.string.connectionLost else R.string.connectionFailed,
                when (connectionState) {
                    ConnectionState.CONNECTED -> R.string.connectionLost
                    ConnectionState.DISABLED -> R.string.noConnection
                    else -> R.string.connectionFailed
                }
            )
            ConnectionEvent.connection_closed -> Pair(
                R.string.noConnectionToServerNotification,
                when (connectionState) {
                    ConnectionState.CONNECTED -> R.string.connectionLost
                    ConnectionState.DISABLED -> R.string.noConnection
                    else -> R.string.connectionFailed
                }
            )
        }
        notificationHelper.showServiceNotification(content = notificationTextRes, title = titleRes)
    }

    override fun createNotification(): Notification {
        return notificationHelper.buildServiceNotification(title = R.string.trackingActive, content = R.string.trackingActive)
    }

    override fun getStateAction(): String =
        "com.elralix.xgps.tracker.SHOULD_CONNECT_TO_SERVER"

    override fun getNotificationId(): Int =
        NotificationType.SERVICE.notificationId

    override val shutdownAction: String
        get() = "com.elralix.xgps.tracker.SHUTDOWN_SERVICE"

    override fun restartIfNeeded() {
        super.restartIfNeeded()
        LocalBroadcastManager.getInstance(this).sendBroadcast(Intent("com.elralix.xgps.tracker.DATA_SEND_FINISHED"))
    }

    override fun startTracking() {
        callManager.makeCall(ConfigCall())
        // Skips the full task sync if one was started within the last 20 seconds, so a quick
        // reconnect does not repeat it.
        if (!ClickGuard.isRecent(TimeUnit.SECONDS, 20, "fullTaskSync"))
            requestFullTasksSync(true)
        // Resends a chat message that was queued while disconnected; it stays pending until
        // reportChatResult clears it.
        pendingMessage?.let { sender?.sendChatMessage(it) }
    }

    override fun registerReceivers() {
        super.registerReceivers()
        // A null receiver only reads the sticky battery intent.
        var newBatteryReceiver: BroadcastReceiver? = null
        if (batteryReceiver == null) {
            newBatteryReceiver = BatteryReceiver(locator, this)
            batteryReceiver = newBatteryReceiver
        }
        val batteryStatus = ContextCompat.registerReceiver(
            this,
            newBatteryReceiver,
            IntentFilter(Intent.ACTION_BATTERY_CHANGED),
            ContextCompat.RECEIVER_EXPORTED,
        )
        // The charging flag is passed inverted; changing either side alone flips the locator's
        // charging state.
        locator.setPlugged(!DeviceIdFormatter.isCharging(batteryStatus))

        if (timeChangeReceiver == null) {
            timeChangeReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Any clock, date or zone change resets the stored time-difference flag before
                    // a fresh check is requested.
                    preferenceStorage.setDifferentTime(false)
                    sendBroadcast(Intent("com.elralix.xgps.tracker.CHECK_TIME_DIFFERENCE"))
                }
            }
            val filter = IntentFilter(Intent.ACTION_TIMEZONE_CHANGED)
            filter.addAction(Intent.ACTION_TIME_CHANGED)
            filter.addAction(Intent.ACTION_DATE_CHANGED)
            ContextCompat.registerReceiver(
                this,
                timeChangeReceiver,
                filter,
                ContextCompat.RECEIVER_EXPORTED,
            )
        }

        if (directReplyReceiver == null) {
            directReplyReceiver = object : BroadcastReceiver() {
                override fun onReceive(context: Context, intent: Intent) {
                    // Only a non-null reply is sent; an empty reply bundle is ignored.
                    val remoteText = RemoteInput.getResultsFromIntent(intent)?.getCharSequence("DIRECT_REPLY_TEXT")
                    if (remoteText != null) sendChatMessage(remoteText.toString())
                }
            }
            ContextCompat.registerReceiver(
                this,
                directReplyReceiver,
                IntentFilter("com.elralix.xgps.tracker.ACTION_DIRECT_REPLY"),
                ContextCompat.RECEIVER_NOT_EXPORTED,
            )
        }
    }

    override fun shutdown() {
        super.shutdown()
        // Clears the published instance so the companion state falls back to DISABLED.
        instance = null
    }

    override fun shutdownService() {
        super.shutdownService()
        // The place-sync throttle is cleared only when the service is fully stopped, so the next
        // start syncs places right away.
        if (!getTrackingStorage().isServiceStarted) {
            ClickGuard.clear("placeSync")
        }
    }

    override fun unregisterReceivers() {
        super.unregisterReceivers()
        // Each receiver is nulled after unregistering so registerReceivers creates it again and no
        // receiver is unregistered twice.
        batteryReceiver?.let {
            unregisterReceiver(it)
            batteryReceiver = null
        }
        timeChangeReceiver?.let {
            unregisterReceiver(it)
            timeChangeReceiver = null
        }
        directReplyReceiver?.let {
            unregisterReceiver(it)
            directReplyReceiver = null
        }
    }

    override fun clearNotification() = notificationHelper.cancelNotification()

    override fun createSender(): BinaryDataSender =
        BinaryDataSender(
            address = preferenceStorage.serverAddress,
            port = preferenceStorage.serverPort,
            service = this,
            trackStorage = get(),
            deviceId = InputValidator.deviceId(this).toLong(),
            listener = signalLevelListener,
            locationEventBus = get(),
            offlineUploader = get(),
        )

    override fun startForegroundTracking() {
        super.startForegroundTracking()
        // Published only once foreground tracking has started, not in onCreate.
        instance = this
    }

    fun getPendingMessage(): String? = pendingMessage
    override fun getTurnOffEvent(): EventType =
        EventType.turn_off
    override fun getTurnOnEvent(): EventType =
        EventType.turn_on

    override fun broadcastState(state: ConnectionState) {
        // The package makes it reach the widgets' manifest receivers, which implicit broadcasts no
        // longer reach from Android 8 on.
        val intent = Intent("com.elralix.xgps.tracker.SERVICE_STATE_CHANGED").setPackage(packageName)
        // The state is sent as its ordinal, so reordering ConnectionState changes what receivers
        // decode.
        intent.putExtra("state", state.ordinal)
        sendBroadcast(intent)
        dispatch(intent)
    }

    // Reports the pending chat message's outcome and clears it.
    fun reportChatResult(success: Boolean) {
        ConnectivityDispatcher.execute {
            // Runs at most once per message: a second report finds pendingMessage null and exits.
            if (pendingMessage == null) return@execute
            val intent =
                Intent("com.elralix.xgps.tracker.PENDING_MESSAGE_STATE_CHANGED")
            intent.putExtra("message", pendingMessage)
            intent.putExtra("success", success)
            // Cleared before broadcasting so that listeners reacting to the broadcast see no
            // pending message.
            pendingMessage = null
            sendBroadcast(intent)
            if (success) {
                // On success the stored last message is emptied and the chat notification is
                // removed.
                preferenceStorage.setLastMessage("")
                notificationHelper.cancelNotification()
            } else {
                showToast(R.string.chatSendFailed)
            }
        }
    }

    fun syncFormTemplates() {
        if (sender?.supportsFeature(PacketFeature.CHECKIN_FORMS) == true) {
            Logger.debug("Initiating form template sync! $this")
            callManager.makeCall(FormTemplateListCall())
            // Marked only when the call was actually made, so an unsupported feature leaves the
            // throttle open.
            ClickGuard.mark("formTemplateSync")
        }
    }

    fun syncPlaces() {
        if (sender?.supportsFeature(PacketFeature.PLACES) == true) {
            Logger.debug("Initiating place sync! $this")
            callManager.makeCall(PlaceListCall())
            ClickGuard.mark("placeSync")
        }
    }

    fun syncFormTemplatesIfDue() {
        // Form templates sync at most once every 2 minutes; places use 3 minutes.
        if (!ClickGuard.isRecent(TimeUnit.MINUTES, 2, "formTemplateSync")) syncFormTemplates()
    }

    fun requestFullTasksSync(fullSync: Boolean) {
        Logger.debug(">TrackingService.requestFullTasksSync($fullSync) $this")
        ConnectivityDispatcher.execute {
            Logger.debug(">Initiating full task sync in connectivity dispatcher $this")
            val range = preferenceStorage.taskSyncInterval
            // A task/list call already in flight blocks a new one, so concurrent requests start
            // only one sync.
            if (callManager.find("task/list") == null) {
                callManager.makeCall(
                    TaskListCall(range.start, range.end),
                    TaskListData(fullSync = true, notifyAboutNew = fullSync)
                )
                ClickGuard.mark("fullTaskSync")
            }
        }
    }

    fun syncPlacesIfDue() {
        if (!ClickGuard.isRecent(TimeUnit.MINUTES, 3, "placeSync")) syncPlaces()
    }

    fun showMessage(message: String) = notificationHelper.showChatNotification(message)

    fun showTaskCount(taskNumber: Int) = notificationHelper.showNewTasksNotification(taskNumber)

    override fun onCreate() {
        // Set before super.onCreate registers the battery receiver, which the sticky battery
        // intent reaches at once and which may show a notice.
        notificationHelper = NotificationHelper(this)
        super.onCreate()
        // Forces a form template sync after every service creation.
        ClickGuard.clear("formTemplateSync")
    }

    override fun onDestroy() {
        super.onDestroy()
        showToast(R.string.stopped)
    }

    fun setStatus(newStatusName: String) = notificationHelper.showStatusChangedNotification(newStatusName)

    fun searchLocation(location: GeoLocation) {
        // The feature flag is read before the connection check, but the call is made only while
        // connected.
        val withEntities = sender?.supportsFeature(PacketFeature.SEARCH_LOCATION_WITH_ENTITIES) == true
        if (isSenderConnected()) {
            callManager.makeCall(GeocoderSearchLocationCall(location, withEntities), location)
        }
    }

    fun sendChatMessage(message: String) {
        // Stored first so that startTracking can resend the message once a connection is
        // established.
        pendingMessage = message
        if (isSenderConnected()) {
            sender?.sendChatMessage(message)
        }
        // With no network, the message is reported as failed at once and no connection is
        // requested.
        if (!ConnectivityChecker.isConnected(this)) {
            reportChatResult(false)
            return
        }
        requestConnection()
    }

    override fun onServerChanged() {
        super.onServerChanged()
        // Schedules a sync 100 after a server change; the unit is whatever SyncManager uses.
        syncManager.schedule(100)
        val serverToChange = preferenceStorage.serverToChange
        if (serverToChange != null) {
            preferenceStorage.setServerToChange(null)
            // The pending server switch is confirmed by saving the sender's current address as
            // either the custom or the changed default server.
            sender?.address?.let {
                if (preferenceStorage.isCustomServer) preferenceStorage.setCustomAddressServer(it)
                else preferenceStorage.setChangedDefaultServer(it)
            }
        }
    }

    override fun onConnectionLost(unexpectedly: Boolean) {
        super.onConnectionLost(unexpectedly)
        // Without the required permissions the user is warned and the service stops (the system
        // then runs its teardown), while the cleanup below is still queued.
        if (!ConfirmDialogs.checkPermissions(this)) {
            instance?.showToast(R.string.permissions_schedule_tracking)
            stopSelf()
        }
        ConnectivityDispatcher.execute {
            Logger.debug(">>On connection lost, unexpected: %s $this", unexpectedly)
            // In-flight calls are dropped, so their results will never arrive after a reconnect.
            callManager.reset()
            // An unexpected drop cancels any pending server switch.
            if (unexpectedly) preferenceStorage.setServerToChange(null)
            if (pendingMessage != null) {
                // A message still pending when the connection drops counts as failed.
                reportChatResult(false)
            }
        }
    }
}
