package app.tracker

/**
 * Whether the user has the tracking service switched on.
 */
interface ServiceSettings {
    /**
     * True while the user has the tracking service switched on.
     */
    val isServiceStarted: Boolean

    fun setServiceStarted(value: Boolean)
}
