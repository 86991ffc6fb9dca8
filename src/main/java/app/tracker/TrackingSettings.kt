package app.tracker

/**
 * Location filter settings for battery and plugged-in operation (implemented by PreferenceStorage).
 * Angles in degrees, distances in metres, intervals in seconds.
 */
interface TrackingSettings {
    val trackingAngleBattery: Int
    val trackingAnglePlugged: Int
    val trackingDistanceBattery: Int
    val trackingDistancePlugged: Int
    val trackingIntervalBattery: Int
    val trackingIntervalPlugged: Int
    val trackingPrecisionBattery: TrackingPrecision
    val trackingPrecisionPlugged: TrackingPrecision
    val isTrackingAngleBatteryEnabled: Boolean
    val isTrackingAnglePluggedEnabled: Boolean

    fun resetTrackingToGps()
}
