package app.tracker

/**
 * The tracking parameters the location tracker reads, on battery and when plugged in.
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
