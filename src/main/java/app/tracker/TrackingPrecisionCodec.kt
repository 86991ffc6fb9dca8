package app.tracker

import com.elralix.android.tracker.storage.PreferenceStorage

/**
 * The stored form of a TrackingPrecision, as the values of the array trackingTypeValues.
 */
object TrackingPrecisionCodec {

    @JvmStatic
    fun encode(precision: TrackingPrecision): String = when (precision) {
        TrackingPrecision.GPS -> PreferenceStorage.TRACKING_PRECISION_GPS
        TrackingPrecision.LBS_GPS -> PreferenceStorage.TRACKING_PRECISION_LBS_GPS
        TrackingPrecision.LBS -> PreferenceStorage.TRACKING_PRECISION_LBS
    }

    /**
     * An unknown value reads as GPS.
     */
    @JvmStatic
    fun decode(value: String): TrackingPrecision = when (value) {
        PreferenceStorage.TRACKING_PRECISION_LBS_GPS -> TrackingPrecision.LBS_GPS
        PreferenceStorage.TRACKING_PRECISION_LBS -> TrackingPrecision.LBS
        else -> TrackingPrecision.GPS
    }
}
