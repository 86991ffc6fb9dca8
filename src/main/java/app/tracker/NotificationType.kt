package app.tracker

/**
 * Kind of a user notification: its channel and the id it is posted under by default, so a new
 * notification of a type replaces the previous one. The service notification uses id 1 and the
 * chat notification id 2 (NotificationHelper posts and cancels them under these ids).
 */
enum class NotificationType(val channelId: String, val notificationId: Int) {
    /**
     * Ids must stay distinct: two types sharing an id would replace each other's notifications.
     */
    SERVICE(CHANNEL_ID_SERVICE, 1),
    CHAT(CHANNEL_ID_CHAT, 2),
    STATUS(CHANNEL_ID_STATUS, 3),
    TASK(CHANNEL_ID_TASK, 4),
    TASK_DONE(CHANNEL_ID_TASK_DONE, 5),
}

/** The packet handlers name the same enum NotificationCategory and NotificationSource. */
typealias NotificationCategory = NotificationType
typealias NotificationSource = NotificationType
