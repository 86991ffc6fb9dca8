/*
 * Starts a download of a remote service configuration, skipping unforced calls that ClickGuard
 * places within 24 hours of the marker, then stores the result and broadcasts an update when it is
 * non-empty. checkServiceConfig launches a ConfigFetchTask only when no fetch is pending and a
 * network is active. applyServiceConfig stores the result and clears the pending flag, so it must
 * follow each fetch for later checks to run.
 */
package app.tracker

import android.content.Context
import android.content.Intent
import android.net.ConnectivityManager
import android.text.TextUtils
import com.elralix.android.tracker.storage.PreferenceStorage
import java.util.concurrent.TimeUnit
import kotlin.LazyThreadSafetyMode
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

internal class ServiceConfigChecker(
    private val context: Context,
) : KoinComponent {
    private val storage by lazy(LazyThreadSafetyMode.SYNCHRONIZED) { get<PreferenceStorage>() }
    /**
     * Not synchronized and reset only by applyServiceConfig, so a fetch that never reports back
     * blocks every later check.
     */
    private var fetchInProgress = false

    fun checkServiceConfig(force: Boolean) {
        if (force)
            ClickGuard.record(SERVICE_CONFIG_CHECK)
        else if (ClickGuard.isWithin(TimeUnit.HOURS, 24, SERVICE_CONFIG_CHECK))
            return

        if (fetchInProgress)
            return // Already checking, no need to repeat

        val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the flag stays unset, so a later call can retry.
        if (cm.activeNetworkInfo != null) {
            fetchInProgress = true
            ConfigFetchTask(this).execute(SERVICE_CONFIG_URL)
        }
    }

    fun applyServiceConfig(configString: String) {
        storage.setServiceConfig(configString)
        fetchInProgress = false
        if (!TextUtils.isEmpty(configString)) {
            // A non-empty config was received: clear the check marker
            ClickGuard.clear(SERVICE_CONFIG_CHECK)
            // Send intent for other activities to be aware
            context.sendBroadcast(Intent("com.elralix.xgps.tracker.SERVICE_CONFIG_UPDATED"))
        }
    }

    companion object {
        private const val SERVICE_CONFIG_URL = "https://config.example/mobile-migration/android_tracker.json"
        const val SERVICE_CONFIG_CHECK = "SERVICE_CONFIG_CHECK"
    }
}
