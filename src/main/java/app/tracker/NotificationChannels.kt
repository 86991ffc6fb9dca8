/*
 * Registers the app's five notification channels with the system and supplies their ids and a
 * time-based notification id. ensureChannel is the lazy entry point: if the requested channel is
 * missing, it registers all channels at once through createAll. Each builder below returns a
 * NotificationChannel that is not yet registered.
 */
package app.tracker

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.graphics.Color
import com.elralix.xgps.tracker.R

/**
 * One missing id triggers creation of every channel, so a caller posting to any one channel also
 * restores the others.
 */
internal fun ensureChannel(channelId: String, context: Context) {
    if (context.getSystemService(Context.NOTIFICATION_SERVICE).let { service ->
        service as NotificationManager
    }.getNotificationChannel(channelId) == null) {
        createAll(context)
    }
}

fun createAll(context: Context) {
    // The nullable cast means that a missing notification service skips registration silently
    // instead of throwing.
    val notificationManager =
        context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
    notificationManager?.createNotificationChannels(
        listOf(
            createServiceChannel(context),
            createStatusChannel(context),
            createTaskChannel(context),
            createTaskDoneChannel(context),
            createChatChannel(context)
        )
    )
}

/**
 * Uses whole seconds times ten, so every call within the same second returns the same id; for
 * example, 12,345 ms gives 12 s and id 120.
 */
fun nextNotificationId() = (System.currentTimeMillis() / 1000 * 10).toInt()

/**
 * The system keys channels by these strings, so changing one registers a new channel rather than
 * altering the existing one.
 */
const val CHANNEL_ID_CHAT = "3_CHAT_CHANNEL"
const val CHANNEL_ID_SERVICE = "1_SERVICE_CHANNEL"
const val CHANNEL_ID_STATUS = "2_STATUS_CHANNEL"
const val CHANNEL_ID_TASK = "4_TASK_CHANNEL"
const val CHANNEL_ID_TASK_DONE = "5_TASK_DONE_CHANNEL"

fun createChatChannel(context: Context): NotificationChannel {
    return NotificationChannel(CHANNEL_ID_CHAT, context.getString(R.string.channelNameChat), NotificationManager.IMPORTANCE_HIGH).apply {
        enableLights(true)
        lightColor = Color.BLUE
        setShowBadge(true)
        enableVibration(true)
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}

/**
 * Low importance with no lights or badge, unlike the other four channels, which are all high
 * importance, vibrate and show on the lock screen.
 */
fun createServiceChannel(context: Context): NotificationChannel {
    return NotificationChannel(CHANNEL_ID_SERVICE, context.getString(R.string.channelNameService), NotificationManager.IMPORTANCE_LOW).apply {
        enableLights(false)
        setShowBadge(false)
    }
}

fun createStatusChannel(context: Context): NotificationChannel {
    return NotificationChannel(CHANNEL_ID_STATUS, context.getString(R.string.channelNameStatus), NotificationManager.IMPORTANCE_HIGH).apply {
        enableLights(true)
        lightColor = Color.YELLOW
        setShowBadge(true)
        enableVibration(true)
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}

fun createTaskDoneChannel(context: Context): NotificationChannel {
    return NotificationChannel(CHANNEL_ID_TASK_DONE, context.getString(R.string.channelNameTasksDone), NotificationManager.IMPORTANCE_HIGH).apply {
        enableLights(true)
        lightColor = Color.GREEN
        setShowBadge(true)
        enableVibration(true)
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}

fun createTaskChannel(context: Context): NotificationChannel {
    return NotificationChannel(CHANNEL_ID_TASK, context.getString(R.string.channelNameTasks), NotificationManager.IMPORTANCE_HIGH).apply {
        enableLights(true)
        lightColor = Color.GREEN
        setShowBadge(true)
        enableVibration(true)
        lockscreenVisibility = Notification.VISIBILITY_PUBLIC
    }
}
