/*
 * Builds and posts the app's notifications: a service notification that opens Main, and alerts for
 * chat messages, new tasks and status changes. Each show method builds a PendingIntent back to
 * Main with its own action, then passes it to showNotification. showNotification checks the user's
 * notification preferences, builds the notification on the type's channel and posts it under the
 * type's id. Chat alerts also get an inline reply action that sends a broadcast inside the app's
 * own package. Preferences are resolved lazily through Koin the first time showNotification reads
 * them.
 */
package app.tracker

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.core.app.NotificationCompat
import androidx.core.app.RemoteInput
import com.elralix.android.tracker.Main
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import kotlin.LazyThreadSafetyMode

open class NotificationHelper(private val context: Context) : KoinComponent {

    /**
     * Resolved from Koin on first access; SYNCHRONIZED makes concurrent first reads share one
     * instance.
     */
    private val preferenceStorage: PreferenceStorage by inject(mode = LazyThreadSafetyMode.SYNCHRONIZED)

    /**
     * Calls createAll only when the manager returns no channel for the service id. The same id is
     * returned whether or not creation ran.
     */
    private fun ensureChannel(): String {
        val channelId = CHANNEL_ID_SERVICE
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val existing = manager.getNotificationChannel(channelId)
        if (existing == null) {
            createAll(context)
        }
        return channelId
    }

    /**
     * Removes only the notification posted under the CHAT type's id; service, task and status
     * notifications stay.
     */
    fun cancelNotification() {
        val manager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        manager?.cancel(NotificationType.CHAT.notificationId)
    }

    fun showServiceNotification(content: Int, title: Int) {
        val notification = buildServiceNotification(content, title)
        val notificationManager =
            context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?
        notificationManager!!.notify(NotificationType.SERVICE.notificationId, notification)
    }

    /**
     * The title argument only feeds the ticker; the visible title is always the app name. Request
     * code 1 with FLAG_UPDATE_CURRENT makes repeated builds reuse one PendingIntent for Main
     * rather than add new ones.
     */
    fun buildServiceNotification(content: Int, title: Int): Notification {
        val intent = Intent(context, Main::class.java)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)

        val notificationId = 1
        val channelId = ensureChannel()
        val builder = NotificationCompat.Builder(context, channelId)
            .setSmallIcon(R.drawable.ic_logo_notif_widget)
            .setTicker(context.getString(title))
            .setCategory("service")
            .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(context.getString(content))
            .setContentIntent(
                PendingIntent.getActivity(
                    context, notificationId, intent,
                    PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
                )
            )


        // Marked ongoing only on API 34 and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
            builder.setOngoing(true)
        }
        return builder.build()
    }

    fun showChatNotification(message: String) {
        val title = context.getString(R.string.incomingChatMessage)
        val chatIntent =
            Intent(context, Main::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = "new_chat_message"
                }
        // Request code 2 keeps this PendingIntent apart from the service one. Unlike the others,
        // it is created mutable.
        val intent = PendingIntent.getActivity(
            context, 2,
            chatIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
        )
        showNotification(title, message, NotificationType.CHAT, "msg", intent)
    }

    fun showNewTasksNotification(tasksCount: Int) {
        val title = context.getString(R.string.newTasksTitle)
        // tasksCount both selects the plural form and fills the placeholder, so 1 gives the
        // singular text and 3 gives the plural text with 3 in it.
        val message = context.resources
            .getQuantityString(R.plurals.newTasksText, tasksCount, tasksCount)
        val fireTaskChangeIntent =
            Intent(context, Main::class.java)
                .apply {
                    addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                    action = "task_change"
                }

        // Shares request code 0 with the status notification. The different action makes Android
        // treat the two as separate PendingIntents, so FLAG_UPDATE_CURRENT does not overwrite one
        // with the other.
        val intent = PendingIntent.getActivity(
            context, 0,
            fireTaskChangeIntent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        showNotification(title, message, NotificationType.TASK, "event", intent)
    }

    fun showStatusChangedNotification(newStatusName: String) {
        val intent = Intent(context, Main::class.java)
            .apply {
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("type", "status_change")
                action = "status_change"
            }
        val contentIntent = PendingIntent.getActivity(
            context,
            0,
            intent,
            PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        )

        val title = context.getString(R.string.statusChangedTitle)
        val message = context.getString(R.string.statusChangedMessage, newStatusName)
        showNotification(title, message, NotificationType.STATUS, "event", contentIntent)
    }

	fun showNotification(
		title: String, message: String, notificationType: NotificationType,
		category: String, contentIntent: PendingIntent?,
		id: Int? = null
	){
		val notificationManager = context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager?

		if (!preferenceStorage.isAllNotificationsEnabled)
			return

		// Types without a case here are gated only by the master switch.
		when (notificationType) {
			NotificationType.TASK -> {
				if (!preferenceStorage.isTasksNotificationsEnabled)
					return
			}

			NotificationType.CHAT -> {
				if (!preferenceStorage.isChatNotificationsEnabled)
					return
			}

			NotificationType.STATUS -> {
				if (!preferenceStorage.isStatusNotificationsEnabled)
					return
			}

			// Needs both the general task toggle and its own toggle; with tasks on but task-done
			// off, the notice is dropped.
			NotificationType.TASK_DONE -> {
				if (!preferenceStorage.isTasksNotificationsEnabled ||
					!preferenceStorage.isTaskDoneNotificationsEnabled)
					return
			}

			else -> {}
		}
		val channelId = notificationType.channelId
		ensureChannel(channelId, context)
		// Priority, lights and the sound and vibration defaults act on devices before Android 8;
		// from then on the channel's settings decide. The lights blink green, 100 ms on and 4000
		// ms off.
		val builder = NotificationCompat.Builder(context, channelId)
			.setPriority(NotificationCompat.PRIORITY_MAX)
			.setCategory(category)
			.setAutoCancel(true)
			.setSmallIcon(R.drawable.ic_logo_notif_widget)
			.setContentTitle(title)
			.setStyle(NotificationCompat.BigTextStyle().bigText(message))
			.setTicker(title)
			.setLights(0xff00ff00.toInt(), 100, 4000)
			.setContentText(message)
			.setDefaults(NotificationCompat.DEFAULT_SOUND or NotificationCompat.DEFAULT_VIBRATE)
			.setVisibility(NotificationCompat.VISIBILITY_PUBLIC)

		contentIntent?.let { builder.setContentIntent(it) }
		if (notificationType == NotificationType.CHAT) {
			addDirectReplyAction(builder)
		}
		// A caller-supplied id lets several notifications of one type coexist. Without one, each
		// type has a single slot, and a new post replaces the previous one.
		notificationManager!!.notify(id ?: notificationType.notificationId, builder.build())
	}

    private fun addDirectReplyAction(builder: NotificationCompat.Builder) {
        // The typed reply is stored under this key, so the broadcast's receiver must read the same
        // key.
        val remoteInput = RemoteInput.Builder("DIRECT_REPLY_TEXT")
            .setLabel(context.getString(R.string.chatDirectReplyHint))
            .build()

        // setPackage limits delivery to receivers inside this app.
        val replyIntent = Intent("com.elralix.xgps.tracker.ACTION_DIRECT_REPLY").apply {
            setPackage(context.packageName)
        }
        // Mutable so the system can attach the typed reply to the intent when it fires.
        val replyPendingIntent = PendingIntent.getBroadcast(
            context.applicationContext,
            1111,
            replyIntent,
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        )

        val replyAction = NotificationCompat.Action.Builder(
            0,
            context.getString(R.string.chatDirectReplyTitle),
            replyPendingIntent
        ).addRemoteInput(remoteInput)
        builder.addAction(replyAction.build())
    }

}
