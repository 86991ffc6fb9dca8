/*
 * Exposes the app's default SharedPreferences as typed properties and setters, and serves as both
 * the TrackingSettings and ServiceSettings implementation. Every getter reads the preferences
 * again on each access, so nothing is cached and a write is seen by the next read. The server
 * address is resolved in layers: a pending serverToChange first, then a custom address, then a
 * default picked from an override or the device id prefix. Tracking parameters are chosen by
 * trackingMode: Special uses the stored per-power values, while other modes use their built-in
 * values. JSON-backed objects go through JsonMappers, and parse or serialize failures are logged,
 * not thrown.
 */
package com.elralix.android.tracker.storage

import android.annotation.SuppressLint
import android.content.Context
import android.content.SharedPreferences
import android.preference.PreferenceManager
import android.text.TextUtils
import androidx.annotation.Keep
import app.tracker.ByteCodec
import app.tracker.JsonMappers
import app.tracker.Logger
import app.tracker.MapType
import app.tracker.NaviAppRegistry
import app.tracker.ServiceSettings
import app.tracker.TrackingMode
import app.tracker.TrackingMode.Driving
import app.tracker.TrackingMode.Special
import app.tracker.TrackingMode.Walking
import app.tracker.TrackingPrecision
import app.tracker.TrackingPrecisionCodec
import app.tracker.TrackingSettings
import com.fasterxml.jackson.core.JsonProcessingException
import com.elralix.android.commons.map.MapSettings
import com.elralix.android.tracker.status.StatusInfoBundle
import com.elralix.android.tracker.task.entity.TaskListSettings
import com.elralix.xgps.tracker.R
import java.io.IOException
import org.joda.time.DateTime
import org.joda.time.DateTimeZone
import org.joda.time.Interval

@Keep
class PreferenceStorage(private val ctx: Context) : TrackingSettings, ServiceSettings {
    /**
     * Looked up again on every use, so each prefs.edit() call below opens its own editor, and a
     * setter with several edits is not one atomic write.
     */
    private val prefs: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(ctx)

    /**
     * An override from changedDefaultServer wins when it is non-empty. Otherwise a 14-character
     * device id chooses by prefix: "11…" picks one regional host, "12…" another, and "10…", any
     * other prefix, or any other length keeps the fallback host.
     */
    private val defaultServer: String
        get() {
            val server = changedDefaultServer
            if (!TextUtils.isEmpty(server)) {
                return server!!
            }
            // A 14-digit device id selects the regional server by its prefix
            val deviceId = deviceId
            var address = "tracker.example"
            if (deviceId.length == 14 && !deviceId.startsWith("10")) {
                if (deviceId.startsWith("11")) {
                    address = "tracker-us.example"
                } else if (deviceId.startsWith("12")) {
                    address = "tracker-ru.example"
                }
            }
            return address
        }

    val changedDefaultServer: String?
        get() = prefs.getString(CHANGED_DEFAULT_SERVER, null)

    /**
     * The bytes are stored as a ByteCodec string. A missing or "" value reads as null, and
     * setControls writes "" for null or empty input, so both come back as null.
     */
    val controls: ByteArray?
        get() {
            val controls = prefs.getString(CONTROLS, "")
            return if (controls == "" || controls == null) null else ByteCodec.INSTANCE.decode(controls)
        }

    /**
     * The value -1 is the "no status" sentinel written by setCurrentStatusId for null. Any
     * negative stored value, or a missing key, reads back as null.
     */
    val currentStatusId: Int?
        get() {
            val status = prefs.getInt(CURRENT_STATUS_ID, -1)
            return if (status < 0) null else status
        }

    val deviceId: String
        get() = prefs.getString(DEVICE_ID, "")!!

    /**
     * Stays true until setFirstRun(false) is called.
     */
    val firstRun: Boolean
        get() = prefs.getBoolean(FIRST_RUN, true)

    val lastMessage: String?
        get() = prefs.getString(LAST_MESSAGE, "")

    val lastStatusChangeTime: Long
        get() = prefs.getLong(LAST_STATUS_CHANGE_TIME, 0)

    /**
     * Stored as epoch milliseconds. When the key is missing, it reads as the epoch itself (0 ms)
     * in UTC, which is earlier than any real sync.
     */
    var lastTaskSyncTime: DateTime
        get() = DateTime(prefs.getLong(LAST_TASK_SYNC_TIME, 0), DateTimeZone.UTC)
        set(dateTime) {
            prefs.edit().putLong(LAST_TASK_SYNC_TIME, dateTime.millis).apply()
        }

    /**
     * A missing or empty value returns a built-in default: fixed coordinates, zoom 15, the google
     * map type and false. Stored JSON that fails to parse is logged and yields null, not the
     * default.
     */
    val mapSettings: MapSettings?
        get() {
            val jsonString = prefs.getString(MAP_SETTINGS, "")!!

            return if (jsonString.isEmpty())
                MapSettings(51.478786, 0.010675, 15f, MapType.google, false)
            else
                try {
                    fromJson(jsonString, MapSettings::class.java)
                } catch (e: IOException) {
                    Logger.logException(e)
                    null
                }
        }

    /**
     * Falls back to the default app reported by NaviAppRegistry when nothing has been chosen.
     */
    val naviApp: String
        get() = prefs.getString(NAVI_APP, NaviAppRegistry.from(ctx).defaultApp())!!

    val oldDeviceId: String
        get() = prefs.getString(OLD_DEVICE_ID, "")!!

    val privacyPolicyLink: String
        get() = prefs.getString(PRIVACY_POLICY_LINK, "")!!

    /**
     * Resolution order: a pending serverToChange overrides everything. Otherwise, if
     * isCustomServer is set, the stored custom address is used (with the fallback host if
     * missing). Otherwise defaultServer applies.
     */
    val serverAddress: String
        get() {
            var serverAddress: String? = serverToChange
            if (serverAddress == null) {
                serverAddress = if (!isCustomServer) {
                    defaultServer
                } else {
                    prefs.getString(SERVER_ADDRESS, "tracker.example")!!
                }
            }
            return serverAddress
        }

    /**
     * Only a custom server reads the stored port. The port is kept as a string, because
     * setServerAddressAndPort writes strings, and it is parsed on every read; otherwise
     * DEFAULT_PORT is parsed.
     */
    val serverPort: Int
        get() = if (!isCustomServer) {
            DEFAULT_PORT.toInt()
        } else {
            prefs.getString(SERVER_PORT, DEFAULT_PORT)!!.toInt()
        }

    val serverToChange: String?
        get() = prefs.getString(SERVER_TO_CHANGE, null)

    val serviceConfig: String?
        get() = prefs.getString(SERVICE_CONFIG, "")

    /**
     * Reads the precision code under TRACKING_TYPE. Empty or missing means Special's built-in
     * battery precision; any other text goes through TrackingPrecisionCodec.decode.
     */
    val specialModePrecisionOnBattery: TrackingPrecision
        get() {
            val precision = prefs.getString(TRACKING_TYPE, "")
            return if (precision == null || precision.isEmpty()) {
                Special.precision()
            } else {
                TrackingPrecisionCodec.decode(precision)
            }
        }

    /**
     * Same as the battery variant but for TRACKING_TYPE_PLUGGED, with Special's plugged precision
     * as the default.
     */
    val specialModePrecisionPlugged: TrackingPrecision
        get() {
            val precision = prefs.getString(TRACKING_TYPE_PLUGGED, "")
            return if (precision == null || precision.isEmpty()) {
                Special.precisionPlugged()
            } else {
                TrackingPrecisionCodec.decode(precision)
            }
        }

    /**
     * The schedule bounds default to 0 (start) and 2359 (stop) when unset.
     */
    val startTime: Int
        get() = prefs.getInt(START_TIME, 0)

    /**
     * Empty or missing reads as null, and unparsable JSON is logged and also read as null. The
     * setter serializes with JsonMappers; if that throws, the failure is logged and the previously
     * stored bundle stays.
     */
    var statusBundle: StatusInfoBundle?
        get() {
            val string = prefs.getString(STATUS_BUNDLE, "")!!
            return if (string.isEmpty()) {
                null
            } else try {
                fromJson(string, StatusInfoBundle::class.java)
            } catch (e: IOException) {
                Logger.logException(e)
                null
            }

        }
        set(statusBundle) {
            try {
                prefs.edit().putString(STATUS_BUNDLE, JsonMappers.toJson(statusBundle)).apply()
            } catch (e: JsonProcessingException) {
                Logger.logException(e)
            }

        }

    val stopTime: Int
        get() = prefs.getInt(STOP_TIME, 2359)

    /**
     * Missing or empty yields a fresh TaskListSettings(), so callers get a default object. Use
     * hasTaskListSettings() to tell stored from default. Unparsable JSON yields null.
     */
    val taskListSettings: TaskListSettings?
        get() {
            val stringSettings = prefs.getString(TASK_LIST_SETTINGS, "")
            return if (TextUtils.isEmpty(stringSettings)) {
                TaskListSettings()
            } else try {
                fromJson(stringSettings, TaskListSettings::class.java)
            } catch (e: IOException) {
                Logger.logException(e)
                null
            }

        }

    /**
     * The window runs from 3 days before now to taskSyncTimeSpanDays after now, in the default
     * zone. For example, a span of 7 gives a 10-day interval centred near today.
     */
    val taskSyncInterval: Interval
        get() {
            val now = DateTime.now()
            return Interval(
                now.minusDays(3),
                now.plusDays(taskSyncTimeSpanDays)
            )
        }

    /**
     * Uses the stored day count, or the integer resource default when none is stored.
     */
    private val taskSyncTimeSpanDays: Int
        get() = prefs.getInt(
            TASK_SYNC_TIME_SPAN_DAYS, ctx.resources.getInteger(
                R.integer.defaultTaskSyncTimeSpanDays
            )
        )

    val termsOfUse: String
        get() = prefs.getString(TERMS_OF_USE, "")!!

    /**
     * Special mode returns the user's stored battery angle. Any other mode returns its own
     * angle().
     */
    override val trackingAngleBattery: Int
        get() = with(trackingMode) {
            if (this == Special) specialModeAngleOnBattery else angle()
        }

    /**
     * On external power, Walking is replaced by Driving. For example, Walking plugged in returns
     * Driving.angle(), while Driving returns its own. Special still uses the stored plugged value.
     */
    override val trackingAnglePlugged: Int
        get() = with(trackingMode) {
            if (this == Special) {
                specialModeAnglePlugged
            } else {
                (if (this == Walking) Driving else this).angle()
            }
        }

    /**
     * Same mode split as the angle, using the stored battery distance for Special.
     */
    override val trackingDistanceBattery: Int
        get() = with(trackingMode) {
            if (this == Special) specialModeDistanceOnBattery else distance()
        }

    /**
     * Same Walking-to-Driving substitution as trackingAnglePlugged, applied to distance().
     */
    override val trackingDistancePlugged: Int
        get() = with(trackingMode) {
            if (this == Special) {
                specialModeDistancePlugged
            } else {
                (if (this == Walking) Driving else this).distance()
            }
        }

    /**
     * Battery interval: the stored value for Special, otherwise the mode's interval().
     */
    override val trackingIntervalBattery: Int
        get() = with(trackingMode) {
            if (this == Special) specialModeIntervalOnBattery else interval()
        }

    /**
     * Plugged interval with the same Walking-to-Driving substitution.
     */
    override val trackingIntervalPlugged: Int
        get() = with(trackingMode) {
            if (this == Special) {
                specialModeIntervalPlugged
            } else {
                (if (this == Walking) Driving else this).interval()
            }
        }

    /**
     * Precision has no Walking substitution. Non-Special modes use precision() on battery.
     */
    override val trackingPrecisionBattery: TrackingPrecision
        get() = with(trackingMode) {
            if (this == Special) specialModePrecisionOnBattery else precision()
        }

    /**
     * Plugged precision for non-Special modes comes from the mode's own precisionPlugged(), again
     * without swapping Walking for Driving.
     */
    override val trackingPrecisionPlugged: TrackingPrecision
        get() = with(trackingMode) {
            if (this == Special) specialModePrecisionPlugged else precisionPlugged()
        }

    /**
     * Parsed from the stored string on every read. When nothing is stored, the default string is
     * Special.name, so new installs run in Special mode.
     */
    val trackingMode: TrackingMode
        get() = TrackingMode.fromString(trackingModeString)

    var trackingModeString: String
        get() = prefs.getString(TRACKING_MODE, Special.name)!!
        set(mode) {
            prefs.edit().putString(TRACKING_MODE, mode).apply()
        }

    /**
     * The stored Special-mode values follow. Each falls back to the matching Special built-in
     * value, and the angle-enabled flags default to true.
     */
    private val specialModeAngleOnBattery: Int
        get() = prefs.getInt(TRACKING_ANGLE_BATTERY, Special.angle())

    private val specialModeAnglePlugged: Int
        get() = prefs.getInt(TRACKING_ANGLE_PLUGGED, Special.angle())

    private val specialModeAngleEnabledOnBattery: Boolean
        get() = prefs.getBoolean(TRACKING_ANGLE_BATTERY_ENABLED, true)

    private val specialModeAngleEnabledPlugged: Boolean
        get() = prefs.getBoolean(TRACKING_ANGLE_PLUGGED_ENABLED, true)

    private val specialModeDistanceOnBattery: Int
        get() = prefs.getInt(TRACKING_DISTANCE_BATTERY, Special.distance())

    private val specialModeDistancePlugged: Int
        get() = prefs.getInt(TRACKING_DISTANCE_PLUGGED, Special.distance())

    private val specialModeIntervalOnBattery: Int
        get() = prefs.getInt(TRACKING_INTERVAL_BATTERY, Special.interval())

    private val specialModeIntervalPlugged: Int
        get() = prefs.getInt(TRACKING_INTERVAL_PLUGGED, Special.interval())

    /**
     * Returns true as soon as any Special-mode key is present and differs from its baseline. The
     * numeric and flag keys are compared with the OLD_* constants, and the precisions with
     * Special's built-in precisions. Absent keys never count. For example, tracking_interval
     * stored as 300 is not custom, but 60 is.
     */
    fun hasCustomTrackingSettings(): Boolean {
        if (prefs.contains(TRACKING_INTERVAL_BATTERY)
            && specialModeIntervalOnBattery != OLD_TRACKING_INTERVAL
        ) {
            return true
        }
        if (prefs.contains(TRACKING_INTERVAL_PLUGGED)
            && specialModeIntervalPlugged != OLD_TRACKING_INTERVAL
        ) {
            return true
        }
        if (prefs.contains(TRACKING_DISTANCE_BATTERY)
            && specialModeDistanceOnBattery != OLD_TRACKING_DISTANCE
        ) {
            return true
        }
        if (prefs.contains(TRACKING_DISTANCE_PLUGGED)
            && specialModeDistancePlugged != OLD_TRACKING_DISTANCE
        ) {
            return true
        }
        if (prefs.contains(TRACKING_ANGLE_BATTERY)
            && specialModeAngleOnBattery != OLD_TRACKING_ANGLE
        ) {
            return true
        }
        if (prefs.contains(TRACKING_ANGLE_PLUGGED)
            && specialModeAnglePlugged != OLD_TRACKING_ANGLE
        ) {
            return true
        }
        if (prefs.contains(TRACKING_ANGLE_BATTERY_ENABLED)
            && specialModeAngleEnabledOnBattery != OLD_TRACKING_ANGLE_ENABLED
        ) {
            return true
        }
        if (prefs.contains(TRACKING_ANGLE_PLUGGED_ENABLED)
            && specialModeAngleEnabledPlugged != OLD_TRACKING_ANGLE_ENABLED
        ) {
            return true
        }

        // && binds tighter than ||, so this is true when either precision key is present and
        // differs from its Special default.
        return (prefs.contains(TRACKING_TYPE)
                && specialModePrecisionOnBattery != Special.precision()
                || prefs.contains(TRACKING_TYPE_PLUGGED)
                && specialModePrecisionPlugged != Special.precisionPlugged())
    }

    /**
     * Reports whether the mode was ever saved, since trackingModeString itself falls back to
     * Special.
     */
    fun hasSavedTrackingMode(): Boolean {
        return prefs.contains(TRACKING_MODE)
    }

    fun hasTaskListSettings(): Boolean {
        return prefs.contains(TASK_LIST_SETTINGS)
    }

    /**
     * The notification switches below all default to enabled when unset.
     */
    val isAllNotificationsEnabled: Boolean
        get() = prefs.getBoolean(ALL_NOTIFICATIONS, true)

    val isChatNotificationsEnabled: Boolean
        get() = prefs.getBoolean(CHAT_NOTIFICATIONS, true)

    val isCustomServer: Boolean
        get() = prefs.getBoolean(CUSTOM_SERVER, false)

    val isDifferentTime: Boolean
        get() = prefs.getBoolean(IS_DIFFERENT_TIME, false)

    /**
     * Always true; no preference is read.
     */
    val isPremiumGis: Boolean
        get() = true

    var isScheduleEnabled: Boolean
        get() = prefs.getBoolean(SCHEDULE_ENABLED, false)
        set(c) {
            prefs.edit().putBoolean(SCHEDULE_ENABLED, c).apply()
        }

    /**
     * Each weekday has its own key, built as the prefix plus the number: dayOfWeek 3 reads
     * "schedule_day_3". An unset day counts as scheduled.
     */
    fun isScheduledDay(dayOfWeek: Int): Boolean {
        return prefs.getBoolean(
            SCHEDULE_DAY_PART + dayOfWeek,
            true
        )
    }

    val isScheduledEveryday: Boolean
        get() = prefs.getBoolean(SCHEDULE_EVERYDAY, true)

    /**
     * Defaults to true, so the service counts as started until setServiceStarted(false) is stored.
     */
    override val isServiceStarted: Boolean
        get() = prefs.getBoolean(SERVICE_STARTED, true)

    val isStatusNotificationsEnabled: Boolean
        get() = prefs.getBoolean(STATUS_NOTIFICATIONS, true)

    val isTaskDoneNotificationsEnabled: Boolean
        get() = prefs.getBoolean(TASK_DONE_NOTIFICATIONS, true)

    val isTasksNotificationsEnabled: Boolean
        get() = prefs.getBoolean(TASK_NOTIFICATIONS, true)

    /**
     * Only Special mode consults the stored flags. Every other mode always reports angle tracking
     * as enabled.
     */
    override val isTrackingAngleBatteryEnabled: Boolean
        get() = if (trackingMode == Special) {
            specialModeAngleEnabledOnBattery
        } else {
            true
        }

    override val isTrackingAnglePluggedEnabled: Boolean
        get() = if (trackingMode == Special) {
            specialModeAngleEnabledPlugged
        } else {
            true
        }

    val isUseSystemTzDatabase: Boolean
        get() = prefs.getBoolean(USE_SYSTEM_TZ_DATABASE, false)

    val isWidgetActive: Boolean
        get() = prefs.getBoolean(WIDGET_CONTROL, true)

    /**
     * Network location needs a connection; this is true when either power state uses it.
     */
    fun usesLbsTracking(): Boolean =
        trackingPrecisionBattery != TrackingPrecision.GPS || trackingPrecisionPlugged != TrackingPrecision.GPS

    /**
     * Maps null to the -1 sentinel that the currentStatusId getter turns back into null.
     */
    @Synchronized
    private fun setCurrentStatusId(currentStatusId: Int?) {
        prefs.edit().putInt(CURRENT_STATUS_ID, currentStatusId ?: -1).apply()
    }

    private fun setCustomServer(value: Boolean) {
        prefs.edit().putBoolean(CUSTOM_SERVER, value).apply()
    }

    private fun setLastStatusChangeTime(lastStatusChangeTime: Long) {
        prefs.edit().putLong(LAST_STATUS_CHANGE_TIME, lastStatusChangeTime).apply()
    }

    /**
     * Writes the GPS code into both precision keys in one editor. hasCustomTrackingSettings will
     * then see them as custom only if that code decodes to something other than Special's
     * defaults.
     */
    override fun resetTrackingToGps() {
        prefs.edit()
            .putString(TRACKING_TYPE, TRACKING_PRECISION_GPS)
            .putString(TRACKING_TYPE_PLUGGED, TRACKING_PRECISION_GPS)
            .apply()
    }

    /**
     * Stores the encoded Special battery precision instead of removing the key, so
     * prefs.contains(TRACKING_TYPE) stays true afterwards.
     */
    fun resetTrackingTypeBattery() {
        prefs.edit()
            .putString(TRACKING_TYPE, TrackingPrecisionCodec.encode(Special.precision()))
            .apply()
    }

    fun setChangedDefaultServer(address: String?) {
        prefs.edit().putString(CHANGED_DEFAULT_SERVER, address).apply()
    }

    /**
     * Null and empty arrays are both stored as "". commit() writes synchronously and blocks until
     * the write finishes, unlike the apply() used by most setters.
     */
    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    @Synchronized
    fun setControls(controls: ByteArray?) {
        val encodedControls = if (controls == null || controls.isEmpty()) ""
        else ByteCodec.INSTANCE.encode(controls)
        prefs.edit().putString(CONTROLS, encodedControls).commit()
    }

    /**
     * Null or empty input is ignored. This setter does not change the custom-server flag, so the
     * address takes effect only when isCustomServer is already true.
     */
    fun setCustomAddressServer(address: String?) {
        if (!TextUtils.isEmpty(address)) {
            prefs.edit().putString(SERVER_ADDRESS, address).apply()
        }
    }

    /**
     * Written with a synchronous commit. deviceId also feeds defaultServer's regional choice.
     */
    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    @Synchronized
    fun setDeviceId(deviceId: String) {
        prefs.edit().putString(DEVICE_ID, deviceId).commit()
    }

    fun setDifferentTime(status: Boolean) {
        prefs.edit().putBoolean(IS_DIFFERENT_TIME, status).apply()
    }

    @Synchronized
    fun setFirstRun(firstRun: Boolean) {
        prefs.edit().putBoolean(FIRST_RUN, firstRun).apply()
    }

    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    @Synchronized
    fun setLastMessage(lastMessage: String?) {
        prefs.edit().putString(LAST_MESSAGE, lastMessage).commit()
    }

    /**
     * Null is ignored, so this setter cannot clear the stored map settings back to the built-in
     * default.
     */
    fun setMapSettings(mapSettings: MapSettings?) {
        if (mapSettings == null) return
        try {
            prefs.edit().putString(MAP_SETTINGS, JsonMappers.toJson(mapSettings)).apply()
        } catch (e: JsonProcessingException) {
            Logger.logException(e)
        }

    }

    @Synchronized
    fun setOldDeviceId(deviceId: String) {
        prefs.edit().putString(OLD_DEVICE_ID, deviceId).apply()
    }

    fun setPremiumGis(value: Boolean) {
        prefs.edit().putBoolean(PREMIUM_GIS, value).apply()
    }

    fun setPrivacyPolicyLink(policy: String) {
        prefs.edit().putString(PRIVACY_POLICY_LINK, policy).apply()
    }

    /**
     * If both values are empty, custom mode is switched off and both keys are removed. Otherwise
     * custom mode is switched on and each missing part is filled in: (null, "5000") stores the
     * fallback host and port "5000", and ("host", null) stores DEFAULT_PORT.
     */
    fun setServerAddressAndPort(address: String?, port: String?) {
        if (TextUtils.isEmpty(address) && TextUtils.isEmpty(port)) {
            // This editor is separate from the one setCustomServer opens, so the flag and the key
            // removal are two independent writes.
            val editor = prefs.edit()
            setCustomServer(false)
            editor.remove(SERVER_ADDRESS).remove(SERVER_PORT).apply()
        } else {
            setCustomServer(true)
            prefs.edit()
                .putString(SERVER_ADDRESS, if (TextUtils.isEmpty(address)) "tracker.example" else address!!)
                .apply()

            prefs.edit()
                .putString(SERVER_PORT, if (TextUtils.isEmpty(port)) DEFAULT_PORT else port!!)
                .apply()
        }
    }

    /**
     * Any non-null value makes serverAddress return it regardless of custom or default settings.
     * Pass null to drop the override.
     */
    fun setServerToChange(server: String?) {
        prefs.edit().putString(SERVER_TO_CHANGE, server).apply()
    }

    @SuppressLint("ApplySharedPref")
    fun setServiceConfig(config: String?) {
        prefs.edit().putString(SERVICE_CONFIG, config).commit()
    }

    /**
     * Committed synchronously, like the other commit-based setters above.
     */
    @SuppressLint("CommitPrefEdits", "ApplySharedPref")
    override fun setServiceStarted(value: Boolean) {
        prefs.edit().putBoolean(SERVICE_STARTED, value).commit()
    }

    /**
     * Null is ignored. A serialization failure is logged and leaves the previous settings stored.
     */
    fun setTaskListSettings(taskListSettings: TaskListSettings?) {
        if (taskListSettings == null) return
        try {
            prefs.edit().putString(TASK_LIST_SETTINGS, JsonMappers.toJson(taskListSettings)).apply()
        } catch (e: JsonProcessingException) {
            Logger.logException(e)
        }

    }

    fun setTermsOfUse(terms: String) {
        prefs.edit().putString(TERMS_OF_USE, terms).apply()
    }

    /**
     * The id is written before the time, through two separate edits, so they are not saved as one
     * atomic change.
     */
    fun changeStatus(newStatusId: Int?, newChangeTime: Long) {
        setCurrentStatusId(newStatusId)
        setLastStatusChangeTime(newChangeTime)
    }

    fun registerOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.registerOnSharedPreferenceChangeListener(listener)
    }

    fun unregisterOnSharedPreferenceChangeListener(listener: SharedPreferences.OnSharedPreferenceChangeListener?) {
        prefs.unregisterOnSharedPreferenceChangeListener(listener)
    }

    /**
     * Shared JSON parsing helper. It throws IOException on bad input, and every caller above
     * catches it and logs.
     */
    @Throws(IOException::class)
    private fun <T> fromJson(content: String?, valueType: Class<T>): T {
        return JsonMappers.mapper.readValue<T>(content, valueType)
    }

    companion object {
        /**
         * Kept as a string because the custom port is stored and parsed as text.
         */
        const val DEFAULT_PORT = "47770"

        const val START_TIME = "start_time"
        const val STOP_TIME = "finish_time"
        const val SCHEDULE_ENABLED = "schedule_enabled"
        /**
         * Prefix for the per-weekday keys read by isScheduledDay.
         */
        const val SCHEDULE_DAY_PART = "schedule_day_"
        const val WIDGET_CONTROL = "widget_control"
        private const val SCHEDULE_EVERYDAY = "schedule_everyday"
        private const val USE_SYSTEM_TZ_DATABASE = "useSystemTzDatabase"

        const val DEVICE_ID = "deviceId"
        private const val FIRST_RUN = "firstRun"
        private const val LAST_TASK_SYNC_TIME = "lastTaskSyncTime"
        private const val IS_DIFFERENT_TIME = "isDifferentTime"

        private const val LAST_MESSAGE = "lastMessage"
        private const val CURRENT_STATUS_ID = "currentStatusId"
        private const val CONTROLS = "controls"
        private const val OLD_DEVICE_ID = "oldDeviceId"
        private const val SERVER_TO_CHANGE = "server_to_change"

        const val TRACKING_MODE = "tracking_mode"
        const val TRACKING_TYPE = "tracking_type"
        const val TRACKING_TYPE_PLUGGED = "tracking_type_plugged"
        const val TRACKING_ANGLE_BATTERY = "tracking_angle"
        const val TRACKING_ANGLE_PLUGGED = "tracking_angle_plugged"
        const val TRACKING_ANGLE_BATTERY_ENABLED = "tracking_angle_enabled"
        const val TRACKING_ANGLE_PLUGGED_ENABLED = "tracking_angle_plugged_enabled"
        const val TRACKING_DISTANCE_BATTERY = "tracking_distance"
        const val TRACKING_DISTANCE_PLUGGED = "tracking_distance_plugged"
        const val TRACKING_INTERVAL_BATTERY = "tracking_interval"
        const val TRACKING_INTERVAL_PLUGGED = "tracking_interval_plugged"
        /**
         * The precision codes stored under the tracking_type keys.
         */
        const val TRACKING_PRECISION_GPS = "precise"
        const val TRACKING_PRECISION_LBS_GPS = "precise_lbs"
        const val TRACKING_PRECISION_LBS = "balanced"

        private const val LAST_STATUS_CHANGE_TIME = "lastStatusChangeTime"

        const val NAVI_APP = "navi_app"

        private const val CUSTOM_SERVER = "custom_server"
        private const val SERVER_PORT = "server_port"
        private const val SERVER_ADDRESS = "server_address"
        private const val CHANGED_DEFAULT_SERVER = "changed_default_server"
        private const val MAP_SETTINGS = "mapSettings"
        private const val STATUS_BUNDLE = "statusBundle"
        private const val TASK_LIST_SETTINGS = "taskListSettings"
        private const val PREMIUM_GIS = "premiumGis"
        private const val TERMS_OF_USE = "termsOfUse"
        private const val PRIVACY_POLICY_LINK = "privacyPolicyLink"
        private const val SERVICE_CONFIG = "serviceConfig"
        private const val SERVICE_STARTED = "service_started"

        const val TASK_SYNC_TIME_SPAN_DAYS = "taskSyncTimeSpanDays"
        private const val TASK_NOTIFICATIONS = "task_notifications"
        private const val TASK_DONE_NOTIFICATIONS = "task_done_notifications"
        private const val STATUS_NOTIFICATIONS = "status_notifications"
        private const val CHAT_NOTIFICATIONS = "chat_notifications"
        private const val ALL_NOTIFICATIONS = "all_notifications"

        /**
         * Baselines that hasCustomTrackingSettings compares stored Special-mode values against.
         * They differ from Special's built-in defaults only if those defaults differ.
         */
        private const val OLD_TRACKING_INTERVAL = 300
        private const val OLD_TRACKING_DISTANCE = 100
        private const val OLD_TRACKING_ANGLE = 40
        private const val OLD_TRACKING_ANGLE_ENABLED = true
    }
}
