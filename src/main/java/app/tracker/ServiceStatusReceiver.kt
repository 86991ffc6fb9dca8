package app.tracker

import android.app.Activity
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import android.widget.TextView
import com.elralix.android.tracker.storage.PreferenceStorage
import org.koin.core.component.KoinComponent
import org.koin.core.component.get

/**
 * Shows the notice of the service config (a JSON object with "message" and an optional "url")
 * in the given view, and hides the view while there is none. The config is fetched when the
 * screen is first created (a forced check) and again on a refresh, unless a check of the last
 * 24 hours brought none; SERVICE_CONFIG_UPDATED brings a new one.
 */
class ServiceStatusReceiver(
    private val activity: Activity,
    private val view: View,
    wasRestored: Boolean
) : BroadcastReceiver(), KoinComponent {

    private val checker = ServiceConfigChecker(activity.applicationContext)

    /**
     * A restored screen skips the forced check and only shows the config already stored.
     */
    init {
        if (!wasRestored) checker.checkServiceConfig(true)
        show()
    }

    /**
     * The intent's content is ignored; every broadcast re-reads the stored config.
     */
    override fun onReceive(context: Context, intent: Intent) {
        show()
    }

    fun refresh() {
        checker.checkServiceConfig(false)
        show()
    }

    private fun show() {
        val config = get<PreferenceStorage>().serviceConfig
        val node = try {
            // A null or empty config hides the view without parsing. Unparsable JSON is logged and
            // hides the view too.
            if (config.isNullOrEmpty()) null else JsonMappers.MAPPER.readTree(config)
        } catch (e: Exception) {
            Logger.error(e, "Bad service config")
            null
        }
        // A missing "message" reads as empty, which hides the view.
        val message = node?.path("message")?.asText("").orEmpty()
        if (message.isEmpty()) {
            view.visibility = View.GONE
            return
        }
        (view as? TextView)?.text = message
        view.visibility = View.VISIBLE
        val url = node?.path("url")?.asText("").orEmpty()
        // The click listener is set on every show. A missing or empty url clears it, so an earlier
        // url is not kept.
        view.setOnClickListener(
            if (url.isEmpty()) null
            else View.OnClickListener { activity.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url))) }
        )
    }
}
