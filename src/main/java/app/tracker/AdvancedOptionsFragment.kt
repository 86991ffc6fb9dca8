/*
 * Settings screen for advanced options: it loads R.xml.options_prefs, validates and shows the
 * deviceId, fills the navi_app list on demand, and shows techInfo and version entries. onStart
 * builds the techInfo summary. onResume registers refreshReceiver both locally and with the
 * system, and onPause unregisters both, so while resumed each queue, service-state or
 * send-finished broadcast rebuilds the summary about 100 ms later. refreshTechInfo runs on
 * lifecycleScope: it counts on Dispatchers.IO and writes the summary back on the main thread. Koin
 * services are resolved lazily on first use.
 */
package app.tracker

import android.content.BroadcastReceiver
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.text.InputType
import android.widget.EditText
import android.widget.Toast
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.launch
import org.koin.android.ext.android.getKoin
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.storage.FilePreferenceStorage
import com.elralix.xgps.tracker.R
import java.text.MessageFormat
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class AdvancedOptionsFragment : BasePreferenceFragment() {

    /**
     * Used as the deviceId summary in bindPreference.
     */
    private fun formatDeviceId(): String {
        return DeviceIdFormatter.splitByFour(preferenceStorage.deviceId)
    }


    /**
     * Returning false makes the preference framework discard the edited deviceId, so only values
     * InputValidator.isValid accepts are stored.
     */
    private class NumericValidator : Preference.OnPreferenceChangeListener {

        override fun onPreferenceChange(preference: Preference, newValue: Any): Boolean {
            return InputValidator.isValid(newValue.toString())
        }

    }

    companion object {
        /**
         * Holds no state, so a single instance is shared by every fragment.
         */
        private val numericValidator = NumericValidator()
    }

    /**
     * Handler() binds to the Looper of the thread that constructs the fragment, so refreshes
     * posted by refreshReceiver run there.
     */
    private val uiHandler = Handler()

    private val trackerState: UploadStats by lazy {
        getKoin().get(UploadStats::class, null, null)
    }

    private val filePreferenceStorage: FilePreferenceStorage by lazy {
        getKoin().get(FilePreferenceStorage::class, null, null)
    }

    private val locationProvider: GeocoderService by lazy {
        getKoin().get(GeocoderService::class, null, null)
    }

    /**
     * Rebuilt from NaviAppRegistry.available on every click, so labels and values stay
     * index-aligned with the current apps; does nothing while detached.
     */
    private fun populateNaviAppEntries(lp: ListPreference) {
        if (context == null) return

        val context = requireContext()
        val apps = NaviAppRegistry.available(context)

        val labels = ArrayList<CharSequence>()
        val entryValues = ArrayList<String>()

        for (app in apps) {
            labels.add(getString(app.labelRes))
            entryValues.add(app.value)
        }

        lp.entries = labels.toTypedArray()
        lp.entryValues = entryValues.toTypedArray()

        val defaultValue: String? = lp.value

        // Nothing chosen yet: preselect the default app if it is in the list
        if (defaultValue == null) {
            // indexOf gives -1 when the default app is not available, and then nothing is
            // preselected.
            val index = apps.indexOf(NaviAppRegistry.defaultApp(context))
            if (index > -1) {
                lp.setValueIndex(index)
            }
        }
    }

    init {
        // Maps the taskSyncTimeSpanDays key to a details string in the base class's resourceIds.
        resourceIds.put("taskSyncTimeSpanDays", R.string.taskSettingsTimeSpanDetails)
    }

    override fun getPreferenceResId(): Int = R.xml.options_prefs

    override fun getTrackedKeys(): List<String> {
        return PrefsDefaults.keys()
    }

    override fun onPause() {
        super.onPause()
        val context = context ?: return
        LocalBroadcastManager.getInstance(context)
            .unregisterReceiver(refreshReceiver)
        context.unregisterReceiver(refreshReceiver)
    }

    override fun onResume() {
        super.onResume()

        // Requires a deviceId EditTextPreference in the layout; the validator is attached before
        // bindPreference refreshes its summary and text.
        val editTextPreference = findPreference<Preference>("deviceId") as EditTextPreference
        editTextPreference.onPreferenceChangeListener = numericValidator

        bindPreference(editTextPreference)

        val filter = IntentFilter("com.elralix.xgps.tracker.QUEUED_DOWNLOAD_CHANGED")
        filter.addAction("com.elralix.xgps.tracker.SERVICE_STATE_CHANGED")
        filter.addAction("com.elralix.xgps.tracker.DATA_SEND_FINISHED")
        val context = context ?: return
        LocalBroadcastManager.getInstance(context)
            .registerReceiver(refreshReceiver, filter)
        // Registered both ways so that broadcasts sent either locally or system-wide trigger a
        // refresh.
        ReceiverCompat.registerReceiverWithSDK33(context, refreshReceiver, filter)
    }

    override fun onStart() {
        super.onStart()
        refreshTechInfo()
        bindVersionPreference()
    }

    private fun refreshTechInfo() {
        lifecycleScope.launch {
            val details = this@AdvancedOptionsFragment.resources.getString(R.string.techInfoDetails)

            // The coroutine suspends here and resumes on lifecycleScope's main dispatcher before
            // preferences are touched.
            val queueSize = withContext(Dispatchers.IO) {
                this@AdvancedOptionsFragment.trackerState.countRecords()
            }

            val firstText = MessageFormat.format(details, "" + queueSize)

            // Uploads are summed only while TrackingService reports CONNECTED; otherwise 0
            // suppresses the progress line.
            val pendingCount = if (TrackingService.state == ConnectionState.CONNECTED) {
                withContext(Dispatchers.IO) { this@AdvancedOptionsFragment.trackerState.sumPendingUploads() }
            } else {
                0
            }

            val totalUploads =
                if (pendingCount > 0) filePreferenceStorage.totalPendingUploads else 0

            var secondText = ""
            // Progress is the share already sent. For example, a total of 200 with 50 pending
            // gives (200 - 50) / 200 * 100 = 75. The pendingCount <= totalUploads check keeps the
            // percentage from going negative.
            if (pendingCount > 0 && totalUploads > 0 && pendingCount <= totalUploads) {
                val total = totalUploads.toDouble()
                val progressPercent = ((total - pendingCount) / total * 100).toInt()

                val progressFormat =
                    this@AdvancedOptionsFragment.resources.getString(R.string.techInfoSendingFiles)
                secondText = MessageFormat.format(progressFormat, *arrayOf<Any>(progressPercent))
            }

            var lastLocText = ""
            val lastLoc = locationProvider.lastLocation()
            if (lastLoc != null) {
                // Added after a blank line only when a last fix exists; the time uses Joda medium
                // date-time and the accuracy is truncated to whole metres.
                lastLocText = "\n\nLastLocation: at " + org.joda.time.format.DateTimeFormat.mediumDateTime()
                    .print(lastLoc.time) + ", acc = " + lastLoc.accuracy.toInt()
                    .toString() + " m." + ", src = " + lastLoc.provider
            }

            val preference = findPreference<Preference>("techInfo")
            if (preference != null) {
                // Without progress, the summary is the queue text plus optional location;
                // otherwise the progress line sits between them.
                if (secondText.isEmpty()) {
                    preference.summary = firstText + lastLocText
                } else {
                    preference.summary = "$firstText\n$secondText$lastLocText"
                }
            }
        }
    }

    private fun bindVersionPreference() {
        val preference = findPreference<Preference>("versionApp") ?: return

        val appVersionText = "3.15.0 (111)"
        preference.summary = appVersionText
        // Copies exactly the text shown as the summary; returning true marks the click handled.
        preference.setOnPreferenceClickListener { p: Preference ->
            copyToClipboard(
                appVersionText
            )
            true
        }
    }

    private fun copyToClipboard(version: String) {
        val clipboard = requireActivity().getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        val clip = ClipData.newPlainText("", version)
        clipboard.setPrimaryClip(clip)

        Toast.makeText(requireContext(), R.string.copied_to_clipboard, Toast.LENGTH_SHORT).show()
    }

    private val refreshReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Each broadcast schedules its own refresh, so a burst of broadcasts leads to several
            // refreshes.
            uiHandler.postDelayed({ refreshTechInfo() }, 100)
        }
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        super.onCreatePreferences(savedInstanceState, rootKey)

        val preference = findPreference<Preference>("notifications_preferences_placeholder")
        if (preference != null) {
            // Opens the system notification settings for this app's package.
            val intent = Intent(Settings.ACTION_APP_NOTIFICATION_SETTINGS)
            intent.putExtra(Settings.EXTRA_APP_PACKAGE, context?.packageName)

            preference.intent = intent
        }

        val deviceIdPreference = preferenceManager.findPreference<Preference>("deviceId") as EditTextPreference?
        if (deviceIdPreference != null) {
            // Runs each time the dialog binds its field: numeric keyboard, cursor placed after the
            // existing text.
            deviceIdPreference.setOnBindEditTextListener { editText ->
                    setupDeviceIdInput(editText!!)
            }
        }

        val naviAppPreference = preferenceManager.findPreference<Preference>("navi_app") as ListPreference?
        if (naviAppPreference != null) {
            // Fills the entries just before the list opens; returning false lets ListPreference's
            // default handling still show the dialog.
            naviAppPreference.setOnPreferenceClickListener { preference ->
                    populateNaviAppEntries(naviAppPreference)
                    false
            }
        }
    }

    private fun setupDeviceIdInput(editText: EditText) {
        editText.inputType = InputType.TYPE_CLASS_NUMBER
        editText.setSelection(editText.getText().length)
    }



    /**
     * deviceId gets the formatted id as summary and the raw id as dialog text; navi_app shows the
     * app label only if installed or Manual, else an empty summary.
     */
    override fun bindPreference(p: Preference) {
        if (p == null) return

        if ("deviceId" == p.key) {
            p.summary = formatDeviceId()

            (p as EditTextPreference).text = preferenceStorage.deviceId
        } else if ("navi_app" == p.key) {
            val app = NaviAppRegistry.fromName(preferenceStorage.naviApp)
            p.summary =
                if (NaviAppRegistry.isInstalled(context, app) || app == NaviApp.Manual) getString(NaviAppRegistry.fromName(preferenceStorage.naviApp).labelRes) else ""
        }
    }
}
