package app.tracker

/**
 * Whether tracking is switched on, kept across restarts (implemented by PreferenceStorage).
 */
interface ServiceSettings {
    val isServiceStarted: Boolean

    fun setServiceStarted(value: Boolean)
}
