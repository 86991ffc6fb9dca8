package app.tracker

/**
 * The tracking presets. Special is the user's own settings; its values here are the defaults
 * those settings fall back to.
 */
enum class TrackingMode(
    private val angle: Int,
    private val distance: Int,
    private val interval: Int,
    private val precision: TrackingPrecision,
    private val precisionPlugged: TrackingPrecision
) {
    Driving(30, 200, 60, TrackingPrecision.GPS, TrackingPrecision.GPS),
    Walking(40, 50, 120, TrackingPrecision.LBS_GPS, TrackingPrecision.GPS),
    Special(40, 100, 300, TrackingPrecision.GPS, TrackingPrecision.GPS);

    fun angle(): Int = angle

    fun distance(): Int = distance

    fun interval(): Int = interval

    fun precision(): TrackingPrecision = precision

    fun precisionPlugged(): TrackingPrecision = precisionPlugged

    companion object {
        /**
         * An unknown name gives Special.
         */
        @JvmStatic
        fun fromString(name: String?): TrackingMode = values().firstOrNull { it.name == name } ?: Special
    }
}
