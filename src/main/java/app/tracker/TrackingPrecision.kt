package app.tracker

/**
 * Location source: GPS only, fused high accuracy (GPS and network), or fused balanced power (network).
 */
enum class TrackingPrecision {
    GPS,
    LBS_GPS,
    LBS,
}
