/*
 * Sets up the application process at startup. onCreate runs the app initializer and click guard,
 * then starts Koin with the app modules, and only then applies preference defaults, which read
 * PreferenceStorage from Koin. Next it creates the upload notification channel, initializes the
 * upload service with that channel's id, sets its HTTP stack and attaches the global upload
 * observers. Last, it registers a network callback that asks a running TrackingService to
 * reconnect when internet returns, and onTerminate closes the UploadStats object from Koin.
 */
package com.elralix.android.tracker

import android.app.NotificationChannel
import android.app.NotificationManager
import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import androidx.appcompat.app.AppCompatDelegate
import androidx.preference.PreferenceManager
import app.tracker.AppInitializer
import app.tracker.BaseApplication
import app.tracker.ClickGuard
import app.tracker.FinishTimeLocales
import app.tracker.IdHasher
import app.tracker.Logger
import app.tracker.TrackingMode
import app.tracker.TrackingPrecisionCodec
import app.tracker.appModules
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.xgps.tracker.R
import net.gotev.uploadservice.UploadServiceConfig
import net.gotev.uploadservice.data.UploadInfo
import net.gotev.uploadservice.network.hurl.HurlStack
import net.gotev.uploadservice.observer.request.GlobalRequestObserver
import org.koin.android.ext.android.get
import org.koin.core.component.KoinComponent
import org.koin.core.logger.Level
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin
import java.util.Locale
import app.tracker.UploadStats
import app.tracker.UploadProgressListener
import app.tracker.UploadCompletionListener

class TrackerApplication : BaseApplication() {

    /**
     * The id string must stay identical to the one passed to UploadServiceConfig.initialize in
     * onCreate, and low importance makes the channel's notifications silent.
     */
    private fun createUploadNotificationChannel() {
        val channel = NotificationChannel(
            "UPLOAD_NOTIFICATION_CHANNEL_ID",
            "Upload Channel",
            NotificationManager.IMPORTANCE_LOW
        )
        val notificationManager = getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        notificationManager.createNotificationChannel(channel)
    }

    private fun configurePreferences() {
        // With readAgain false, the XML defaults are applied only if they were never applied
        // before, so values the user changed are kept.
        PreferenceManager.setDefaultValues(this, R.xml.options_prefs, false)
        val sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this)
        // Writes widget_control back with its current value, or true when absent, so the key is
        // always stored explicitly.
        sharedPreferences.edit().putBoolean(
            "widget_control",
            sharedPreferences.getBoolean("widget_control", true)
        ).apply()
        val availableModes = listOf(*resources.getStringArray(R.array.trackingTypeValues))
        val preferenceStorage = get<PreferenceStorage>()
        val defaultMode = TrackingPrecisionCodec.encode(preferenceStorage.specialModePrecisionOnBattery)
        // If the encoded battery precision is not one of the values listed in trackingTypeValues,
        // the stored battery tracking type is reset.
        if (!availableModes.contains(defaultMode)) {
            preferenceStorage.resetTrackingTypeBattery()
        }
        // Switches to Special only when no mode was saved yet but custom settings exist; a saved
        // mode is never overwritten.
        if (!preferenceStorage.hasSavedTrackingMode() && preferenceStorage.hasCustomTrackingSettings()) {
            preferenceStorage.trackingModeString = TrackingMode.Special.name
        }
        // Defaults are written only when both keys are absent, so if either exists neither is
        // touched. For a default locale whose language lowercases to a code in FinishTimeLocales,
        // finish_time becomes 1800, otherwise 1700.
        if (!sharedPreferences.contains("start_time") && !sharedPreferences.contains("finish_time")) {
            sharedPreferences.edit().putInt("start_time", 900).apply()
            val defaultFinishTime: Int =
                if (FinishTimeLocales.get().contains(Locale.getDefault().language.lowercase(Locale.ROOT))) {
                    1800
                } else {
                    1700
                }
            sharedPreferences.edit()
                .putInt("finish_time", defaultFinishTime)
                .apply()
        }
    }

    private fun registerConnectivityCallback() {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        val builder = NetworkRequest.Builder()
        // The callback fires only for networks that have both internet and validated capabilities.
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        builder.addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        connectivityManager.registerNetworkCallback(builder.build(), NetworkStateListener())
    }

    override fun onCreate() {
        super.onCreate()
        AppInitializer.init(this)
        ClickGuard.install(this)
        // Koin must start before configurePreferences, because its get<PreferenceStorage>() call
        // fails without a running Koin context.
        startKoin {
            androidLogger(Level.ERROR)
            androidContext(this@TrackerApplication)
            modules(appModules())
        }
        configurePreferences()
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true)
        // The channel is created before the upload service is initialized with the same id.
        createUploadNotificationChannel()
        UploadServiceConfig.initialize(this, "UPLOAD_NOTIFICATION_CHANNEL_ID", false)
        // Redirects are not followed, connecting times out after 30000 ms and reading after 240000
        // ms.
        UploadServiceConfig.httpStack =
            HurlStack(followRedirects = false, connectTimeoutMillis = 30000, readTimeoutMillis = 240000)
        // Both filters match every upload, so each of these observers sees all uploads.
        GlobalRequestObserver(this, UploadProgressListener(), UploadActiveFilter)
        GlobalRequestObserver(this, UploadCompletionListener(), UploadFinishedFilter)
        registerConnectivityCallback()
    }

    override fun onTerminate() {
        super.onTerminate()
        get<UploadStats>().close()
    }

    /**
     * Matches every upload; the finished filter does the same.
     */
    private object UploadActiveFilter : Function1<UploadInfo, Boolean> {
        override fun invoke(uploadInfo: UploadInfo): Boolean = true
    }

    private object UploadFinishedFilter : Function1<UploadInfo, Boolean> {
        override fun invoke(uploadInfo: UploadInfo): Boolean = true
    }

    private class NetworkStateListener : ConnectivityManager.NetworkCallback() {
        /**
         * When no TrackingService instance exists, the safe call skips reconnect and only the log
         * line runs.
         */
        override fun onAvailable(network: Network) {
            Logger.info("Internet available")
            val instance = TrackingService.instance
            instance?.reconnect()
        }
        override fun onLost(network: Network) {}
    }

    companion object : KoinComponent
}
