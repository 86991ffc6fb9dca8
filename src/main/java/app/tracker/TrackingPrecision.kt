package app.tracker

/**
 * How a location is obtained: satellites only, network location plus satellites, or network
 * location only.
 */
enum class TrackingPrecision {
    GPS,
    LBS_GPS,
    LBS
}
