/*
 * Records a device track by turning location fixes into TrackPoint records saved through
 * TrackStorage. start() clears any previous listeners and launches startTracking, which seeds
 * lastRecord from storage and registers either a LocationManager GPS listener or fused location
 * updates, depending on precision. Both sources feed dispatchLocation, which corrects the fix
 * time, runs the distance, time, bearing and accuracy filters, saves a record if any filter
 * passes, and publishes the fix to GeocoderService. The sendEvent variants skip the filters and
 * save a record built from a given or best-known location. The filters and saves share lastRecord,
 * lastTime, cachedTimeSync and plugged.
 */
package app.tracker

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.SystemClock
import androidx.core.content.ContextCompat
import com.fasterxml.jackson.core.JsonProcessingException
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationAvailability
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationResult
import java.util.LinkedList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import org.joda.time.DateTime
import org.koin.core.component.KoinComponent

abstract class LocationTracker(private val context: Context, private val trackStorage: TrackStorage) : KoinComponent {
    /**
     * Time reference taken from the last fix that LocationTime reports as a time source;
     * resolveTimeSync falls back to the last GPS fix when this is null or stale.
     */
    private var cachedTimeSync: TimeSync? = null

    /**
     * Last record written by saveLocation, or loaded from storage by startTracking; the distance
     * and accuracy filters measure against it.
     */
    private var lastRecord: TrackPoint? = null

    /**
     * Elapsed-time value of the last saved fix; while null, passesTimeFilter lets every fix
     * through.
     */
    private var lastTime: Long? = null

    /**
     * Created by startLbs when null and set back to null by stopLbs, so each restart after stop
     * builds a fresh client.
     */
    private var lbsClient: FusedLocationProviderClient? = null

    /**
     * Replaced on every startGps; stopListening unregisters it but leaves the field set.
     */
    internal var locationListener: LocationListener? = null

    /**
     * Chooses which of each pair of tracking settings the filters and precision read; changes
     * apply to filters at once, but to the update source only on the next startTracking.
     */
    private var plugged: Boolean = false

    // Lazy dependencies
    private val configLazy by lazy { getKoin().get<TrackingSettings>() }

    /**
     * Resolved from Koin on first use; supplies the received, saved and last locations that the
     * filters and saves read and update.
     */
    private val stateLazy by lazy { getKoin().get<GeocoderService>() }

    // Coroutine support
    private val scope = CoroutineScope(LocationTime.dispatcher)

    // Callback for fused location updates
    private val locationCallback = object : LocationCallback() {
        override fun onLocationResult(result: LocationResult) {
            // Only the newest fix of a batch is dispatched; earlier fixes in the same result are
            // dropped.
            result.lastLocation?.let { location -> dispatchLocation(location) }
        }

        override fun onLocationAvailability(availability: LocationAvailability) {
        }
    }

    /**
     * Supplies the event id attached to every record saved from the automatic location stream.
     */
    protected abstract fun getEventForTrack(): Any?

    protected abstract fun createRecord(
            latitude: Double,
            longitude: Double,
            speed: Int,
            bearing: Int,
            priority: Int,
            eventId: Any?,
            time: Long,
            fixType: Int,
            accuracy: Int,
            extData: String?,
            localData: String? = null,
            pendingUploads: Int = 0
    ): TrackPoint

    /**
     * Stopping first removes the old GPS listener and fused callback, so a repeated start does not
     * leave two sources feeding dispatchLocation; tracking then resumes asynchronously on scope.
     */
    fun start() {
        stop()
        scope.launch { startTracking() }
    }

    @Synchronized
    fun stop() {
        stopListening()
        stopLbs()
    }

    @Synchronized
    fun startTracking() {
        stopListening()
        if (lastRecord == null) {
            lastRecord = trackStorage.getLastStoredRecord()
        }

        val precision = getTrackingPrecision()
        if (precision == TrackingPrecision.GPS) {
            startGps()
        } else {
            startLbs()
        }
    }

    /**
     * All work runs on scope, so callers return at once and fixes are handled off the listener
     * thread.
     */
    private fun dispatchLocation(location: Location) {
        scope.launch {
            Logger.d(
                    ">>>Received location $location; provider = ${location.provider}  time=${DateTime(location.time)} speed=${location.speed} hasSpeed=${location.hasSpeed()}"
            )
            val isTimeSource = LocationTime.isTimeSource(location)
            // A time-source fix refreshes the cached sync and keeps its own time; every other fix
            // has its time rewritten from that sync.
            if (isTimeSource) {
                cachedTimeSync = LocationTime.toTimeSync(location)
            } else {
                adjustTime(location)
            }
            // The checks short-circuit, so one passing filter is enough and later ones are not
            // evaluated; for example a fix that moved far enough is saved without checking elapsed
            // time.
            val meetsConditions =
                    passesDistanceFilter(location) || passesTimeFilter(location) ||
                            passesBearingFilter(location) || isMoreAccurate(location)
            if (meetsConditions) {
                saveLocation(location, getEventForTrack(), null)
            }
            // Every received fix is published here, whether or not it was saved.
            getStateStore().receivedLocation().update(location)
        }
    }

    /**
     * Runs on scope and discards the stored record id; use sendEventSync to get it.
     */
    fun sendEvent(event: Any?, extTrackData: Any?, localData: Any? = null, pendingUploads: Int = 0) {
        scope.launch { sendEventNow(event, extTrackData, localData, pendingUploads) }
    }

    /**
     * Saves on the calling thread and returns the id from TrackStorage.saveRecord.
     */
    fun sendEventSync(
            event: Any?,
            extTrackData: Any?,
            localData: Any? = null,
            pendingUploads: Int = 0
    ): Long {
        return sendEventNow(event, extTrackData, localData, pendingUploads)
    }

    private fun sendEventNow(
            event: Any?,
            extTrackData: Any?,
            localData: Any?,
            pendingUploads: Int
    ): Long {
        // Without fine-location permission the record is built from a blank gps Location with no
        // real coordinates.
        val location = if (ContextCompat.checkSelfPermission(context, PERMISSION_FINE) ==
                        PackageManager.PERMISSION_GRANTED)
                getBestLastKnown()
        else Location("gps")
        // The stored time is always the corrected current time, not the age of the reused fix.
        location.time = currentTime()
        return saveLocationSync(location, event, extTrackData, localData, pendingUploads)
    }

    /**
     * Saves the given location exactly as passed, without time correction or filters.
     */
    fun sendEvent(
            location: Location,
            event: Any?,
            extTrackData: Any?,
            localData: Any? = null,
            pendingUploads: Int = 0
    ) {
        scope.launch { saveLocationSync(location, event, extTrackData, localData, pendingUploads) }
    }

    /**
     * Null extra or local data stays null instead of becoming JSON; a serialization failure is
     * rethrown unchecked, so it reaches sendEventSync callers or ends the launched coroutine.
     */
    private fun saveLocationSync(
            location: Location,
            event: Any?,
            extTrackData: Any?,
            localData: Any?,
            pendingUploads: Int
    ): Long {
        try {
            val extData = if (extTrackData == null) null else JsonMappers.toJson(extTrackData)
            val localJson = if (localData == null) null else JsonMappers.toJson(localData)
            return saveLocation(location, event, extData, localJson, pendingUploads)
        } catch (e: JsonProcessingException) {
            throw RuntimeException(e)
        }
    }

    internal fun getStateStore(): GeocoderService {
        return stateLazy
    }

    private fun isLbsPrecision(): Boolean = getTrackingPrecision() == TrackingPrecision.LBS

    /**
     * With permission, the last known GPS fix is dispatched at once so tracking can record before
     * the first update; updates are then requested every 3000 ms with no minimum distance.
     */
    private fun startGps() {
        Logger.d("Starting gps")
        with(getLocationManager()) {
            if (ContextCompat.checkSelfPermission(context, PERMISSION_FINE) ==
                    PackageManager.PERMISSION_GRANTED) {
                getLastKnownLocation(LocationManager.GPS_PROVIDER)?.let { dispatchLocation(it) }
            }
            locationListener =
                    object : LocationListener {
                        @Synchronized
                        override fun onLocationChanged(location: Location) {
                            dispatchLocation(location)
                        }

                        override fun onStatusChanged(provider: String, status: Int, extras: Bundle) {}

                        override fun onProviderEnabled(provider: String) {}

                        override fun onProviderDisabled(provider: String) {}
                    }
            LocationCalls.execute(context) {
                // Non-null here because the listener was assigned just above.
                requestLocationUpdates(LocationManager.GPS_PROVIDER, 3000, 0f, locationListener!!)
            }
        }
    }

    /**
     * Reuses an existing fused client and only re-requests updates.
     */
    private fun startLbs() {
        Logger.d("Starting LBS")
        if (lbsClient == null) {
            lbsClient = LocationClients.fused(context)
        }
        requestLbsUpdates()
    }

    private fun stopListening() {
        val manager = getLocationManager()
        locationListener?.let(manager::removeUpdates)
    }

    private fun stopLbs() {
        Logger.d("Stopping LBS")
        LocationCalls.execute(context) {
            lbsClient?.removeLocationUpdates(locationCallback)
            lbsClient = null
        }
    }

    private fun getLocationManager(): LocationManager {
        return context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    }

    private fun getTrackingConfig(): TrackingSettings {
        return configLazy
    }

    /**
     * When LocationUtils reports LBS unavailable, GPS is forced whatever the settings say.
     */
    private fun getTrackingPrecision(): TrackingPrecision {
        val pluggedPrecision =
                if (plugged) getTrackingConfig().trackingPrecisionBattery
                else getTrackingConfig().trackingPrecisionPlugged
        return if (!LocationUtils.isLbsAvailable(context)) TrackingPrecision.GPS else pluggedPrecision
    }

    /**
     * Converts the configured metres to the kilometre threshold that meetsDistance takes, for
     * example 250 becomes 0.25.
     */
    private fun getDistanceThreshold(): Double {
        val distanceMeters =
                if (plugged) getTrackingConfig().trackingDistanceBattery
                else getTrackingConfig().trackingDistancePlugged
        return distanceMeters / 1000.0
    }

    /**
     * Settings hold seconds; for example 30 becomes 30000 ms for passesTimeFilter.
     */
    private fun getIntervalMillis(): Long {
        val intervalSeconds =
                if (plugged) getTrackingConfig().trackingIntervalBattery
                else getTrackingConfig().trackingIntervalPlugged
        return intervalSeconds * 1000L
    }

    private fun requestLbsUpdates() {
        // LBS precision asks for balanced power with 8 s fastest and 16 s normal interval; any
        // other precision asks for high accuracy at 4 s and 8 s. Zero displacement leaves all
        // distance filtering to dispatchLocation.
        val locationRequest =
                LocationRequest.create().apply {
                    priority =
                            if (isLbsPrecision()) LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY
                            else LocationRequest.PRIORITY_HIGH_ACCURACY
                    fastestInterval = if (isLbsPrecision()) (8 * 1000) else 4000
                    interval = if (isLbsPrecision()) (16 * 1000) else (8 * 1000)
                    smallestDisplacement = 0f
                }
        LocationCalls.execute(context) {
            lbsClient?.requestLocationUpdates(locationRequest, locationCallback, null)
        }
    }

    /**
     * False when there is no last record or the fix has no accuracy; otherwise true only if the
     * last radius exceeds the new accuracy by more than 25 m, for example 80 against 40 gives 40
     * and passes, while 60 against 40 gives 20 and fails.
     */
    internal fun isMoreAccurate(location: Location): Boolean =
            lastRecord?.let { lastPoint ->
                if (!location.hasAccuracy()) {
                    false
                } else {
                    val threshold = 25f
                    val isBetterAccuracy = lastPoint.locationRadius - location.accuracy > threshold
                    if (isBetterAccuracy) {
                        Logger.d(
                                "$location is more accurate than $lastPoint, recording...".toString()
                        )
                    }
                    isBetterAccuracy
                }
            }
                    ?: false

    /**
     * A fused-provider fix, matched case-insensitively, counts only if it lacks speed or reports
     * accuracy worse than 90 m; saveLocation then stores fix type 1.
     */
    private fun isFusedFix(location: Location): Boolean =
            (!location.hasSpeed() || location.accuracy > 90f) &&
                    "fused".equals(location.provider, ignoreCase = true)

    /**
     * Picks the newest by time of the last GPS fix, the last network fix and the state store's
     * last location. It starts from a blank GPS Location with time 0, so that blank is returned
     * when all three are null. Called only after sendEventNow confirms fine permission.
     */
    private fun getBestLastKnown(): Location {
        var lastLocation = Location(LocationManager.GPS_PROVIDER)
        val locations = LinkedList<Location?>()
        val manager = getLocationManager()
        locations.add(manager.getLastKnownLocation(LocationManager.GPS_PROVIDER))
        locations.add(manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER))
        locations.add(getStateStore().lastLocation())
        for (location in locations) {
            if (location != null && location.time > lastLocation.time) {
                lastLocation = location
            }
        }

        val now = currentTime()
        // A winner older than 15 minutes, 900000 ms, has its time replaced with now.
        if (now - lastLocation.time > 15 * 60 * 1000) {
            lastLocation.time = now
        }

        return lastLocation
    }

    // Falls back to a time reference from the last GPS fix when none is cached or it is stale
    private fun resolveTimeSync(): TimeSync? {
        var timeSync = cachedTimeSync
        if (timeSync == null || timeSync.isStale()) {
            // Without permission the null or stale cached value is returned as is; currentTime and
            // adjustTime then ignore it.
            if (ContextCompat.checkSelfPermission(context, PERMISSION_FINE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return timeSync
            }
            // The fallback is not written back to cachedTimeSync, so every call while the cache is
            // stale asks LocationManager again.
            timeSync = getLocationManager().getLastKnownLocation(LocationManager.GPS_PROVIDER)
                    ?.let { LocationTime.toTimeSync(it) }
        }
        return timeSync
    }

    /**
     * Uses the sync to map elapsedRealtime to wall time, and falls back to the system clock when
     * no fresh sync exists.
     */
    private fun currentTime(): Long {
        val timeProvider = resolveTimeSync()
        return if (timeProvider == null || timeProvider.isStale()) {
            System.currentTimeMillis()
        } else {
            timeProvider.toWallTime(SystemClock.elapsedRealtime())
        }
    }

    /**
     * Without a fresh sync the fix keeps the time the provider reported.
     */
    internal fun adjustTime(location: Location) {
        val timeProvider = resolveTimeSync()
        if (timeProvider != null && !timeProvider.isStale()) {
            location.time = timeProvider.toWallTime(LocationTime.elapsedMillis(location))
            Logger.d(">>>>>>New location time = ${DateTime(location.time)}")
        }
    }

    internal fun passesDistanceFilter(location: Location): Boolean {
        return meetsDistance(location, getDistanceThreshold())
    }

    /**
     * Passes only for a fix with bearing, with angle tracking enabled for the current plugged
     * mode; with no last location in the state store it passes at once.
     */
    internal fun passesBearingFilter(location: Location): Boolean {
        if (!location.hasBearing()) {
            return false
        }
        if (plugged) {
            if (!getTrackingConfig().isTrackingAngleBatteryEnabled) {
                return false
            }
        } else if (!getTrackingConfig().isTrackingAnglePluggedEnabled) {
            return false
        }

        val lastLocation = getStateStore().lastLocation() ?: return true

        if (!lastLocation.hasBearing() && location.hasBearing()) {
            return true
        }
        if (lastLocation.hasBearing() && !location.hasBearing()) {
            return false
        }
        // Requires at least 0.012 from the last record in meetsDistance's kilometre units, so
        // bearing changes while nearly stationary are not saved.
        if (!meetsDistance(location, 0.012)) {
            return false
        }

        val halfTurn = 180.0f
        // Gives the shortest turn between the two bearings, 0 to 180; for example 350 and 10: 520
        // mod 360 is 160, minus 180 is -20, absolute 20.
        val degreeChange = Math.abs(((lastLocation.bearing - location.bearing + halfTurn) % 360 + 360) % 360 - halfTurn)
        return degreeChange >=
                if (plugged) getTrackingConfig().trackingAngleBattery
                else getTrackingConfig().trackingAnglePlugged
    }

    /**
     * lastRecord's time only drives the warning; the decision compares elapsed time with lastTime.
     * For example, with a 30000 ms interval, last 100000 and new 131000, 31000 passes.
     */
    internal fun passesTimeFilter(location: Location): Boolean {
        val lastPointTime = lastRecord?.time ?: 0L
        if (location.time < lastPointTime) {
            Logger.w(">>>>>>Negative time offset time=${location.time} lastTime=$lastPointTime !!")
        }
        return lastTime?.let { time -> LocationTime.elapsedMillis(location) - time >= getIntervalMillis() }
                ?: true
    }

    /**
     * No last record means any distance passes; the negated comparison also rejects a NaN
     * distance.
     */
    private fun meetsDistance(location: Location, distanceThresholdKm: Double): Boolean {
        lastRecord?.let { lastPoint ->
            if (!(lastPoint.distanceTo(location) >= distanceThresholdKm)) {
                return false
            }
        }
        return true
    }

    /**
     * Maps accuracy in metres to a priority score: above 150 m or not positive gives 0, 101 to 150
     * gives 2, 71 to 100 gives 3, and smaller values give 11 minus accuracy/10 with integer
     * division, so 45 gives 7 and 5 gives 11.
     */
    private fun accuracyToPriority(accuracyMeters: Int): Int {
        if (accuracyMeters > 150 || accuracyMeters <= 0) {
            return 0
        }
        return if (accuracyMeters > 100) {
            2
        } else if (accuracyMeters > 70) {
            3
        } else {
            (11 - accuracyMeters / 10)
        }
    }

    fun isPlugged(): Boolean {
        return plugged
    }

    fun setPlugged(plugged: Boolean) {
        this.plugged = plugged
    }

    /**
     * Sets the last received location to null.
     */
    public fun clearStore() {
        // Only the received location is cleared; lastRecord and the saved location stay as they
        // were.
        getStateStore().receivedLocation().update(null)
    }

    /**
     * Applies to both filtered fixes and events, so an event save also resets the interval
     * measured by passesTimeFilter.
     */
    internal fun saveLocation(
            location: Location,
            eventId: Any?,
            extTrackData: String?,
            localData: String? = null,
            pendingUploads: Int = 0
    ): Long {
        Logger.d(
                ">>>saveLocation location: $location, eventId: $eventId, extData: $extTrackData, localData: $localData, pendingUploads: $pendingUploads"
        )
        // Set before the storage write, so a failing saveRecord still moves lastTime while leaving
        // lastRecord and savedLocation unchanged.
        lastTime = LocationTime.elapsedMillis(location)
        val fusedLocation = isFusedFix(location)
        // A fix without accuracy reports 0 here, which yields priority 0 and fix type 2 unless it
        // is a fused fix.
        val accuracy = location.accuracy.toInt()
        val priority = accuracyToPriority(accuracy)
        // Fused fixes take type 1, fixes with a nonzero priority take type 0, and all others take
        // type 2.
        val fixTypeValue = when {
            fusedLocation -> 1
            priority > 0 -> 0
            else -> 2
        }
        // Speed goes from m/s to km/h with 0.6 added before truncation, so 10 m/s gives 36.6 and
        // is stored as 36; bearing is truncated to whole degrees.
        val record =
                createRecord(
                        location.latitude,
                        location.longitude,
                        (location.speed * 3.6 + 0.6).toInt(),
                        location.bearing.toInt(),
                        priority,
                        eventId,
                        location.time,
                        fixTypeValue,
                        accuracy,
                        extTrackData,
                        localData,
                        pendingUploads
                )
        val id = trackStorage.saveRecord(record)
        lastRecord = record
        getStateStore().savedLocation().update(location)
        return id
    }

    private companion object {
        const val PERMISSION_FINE = Manifest.permission.ACCESS_FINE_LOCATION
    }
}
