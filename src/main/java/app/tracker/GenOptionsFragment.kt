/*
 * A settings fragment with a tracking switch and a schedule switch. On Android 13+ both switches
 * are gated on exact-alarm permission. onResume registers a service-state receiver and a
 * preference listener, then refreshes both switches from TrackingService.state and
 * PreferenceStorage; onPause removes both registrations. Each refresh clears the switch's
 * onSwitchClickListener, sets the checked state and then reinstalls the handler. A custom
 * checked-change listener forwards a toggle only when exact alarms are allowed; otherwise it
 * forces the switch off and shows a snackbar that opens the system permission screen.
 */
package app.tracker

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.RequiresApi
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import android.widget.CompoundButton
import by.kirich1409.viewbindingdelegate.viewBinding
import com.google.android.material.snackbar.Snackbar
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.databinding.FragmentGenOptionsBinding
import com.elralix.android.tracker.options.ScheduleOptionsActivity
import com.elralix.android.tracker.storage.PreferenceStorage
import com.elralix.android.tracker.view.OptionsSwitchItemView
import com.elralix.xgps.tracker.R
import java.util.Locale
import org.joda.time.chrono.ISOChronology
import org.koin.android.ext.android.inject

class GenOptionsFragment : Fragment(), SharedPreferences.OnSharedPreferenceChangeListener {

    private val binding by viewBinding(FragmentGenOptionsBinding::bind)

    private val preferenceStorage: PreferenceStorage by inject()

    private var stateReceiver: StateReceiver? = null
    private var scrollHelper: ScrollHelper? = null
    private var snackbar: Snackbar? = null

    private fun showExactAlarmPrompt(isTracking: Boolean) {
        // Only need to show alerts on Android 13+
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        if (preferenceStorage.isScheduleEnabled && TrackingService.state
                .isTracking()
        ) {
            return
        }

        val actionResId = if (isTracking) {
            R.string.permissions_schedule_tracking
        } else {
            R.string.permissions_schedule_content
        }

        snackbar = Snackbar.make(binding.snackbarAnchor, actionResId, Snackbar.LENGTH_LONG)
            .setAction(R.string.location_denied_snack_action) { onSnackbarActionClick(it) }
            .apply { show() }
    }

    /**
     * The package URI scopes the system exact-alarm settings screen to this app.
     */
    @RequiresApi(Build.VERSION_CODES.TIRAMISU)
    private fun onSnackbarActionClick(view: View) {
        // Request exact alarm authorization
        val intent = Intent().apply {
            action = Settings.ACTION_REQUEST_SCHEDULE_EXACT_ALARM
            data = Uri.parse("package:" + requireContext().packageName)
        }
        startActivity(intent)
    }

    private fun dismissSnackbar() {
        snackbar?.dismiss()
        snackbar = null
    }

    /**
     * Get short day of week name by its number
     */
    private fun getShortDayName(number: Int): String {
        // Numbers outside 1..7 become 0, which takeIf drops, so they yield an empty string. For
        // example, 1 yields the locale's short name for ISO day 1 (Monday) in lowercase, such as
        // "mon" in English.
        return ISOChronology.getInstance().dayOfWeek()
            .let { dateTimeField ->
                (if (number in 1..7) number else 0)
                    .takeIf { it > 0 }
                    ?.let { day -> dateTimeField.getAsShortText(day, Locale.getDefault()) }
                    ?.lowercase(Locale.getDefault())
                    .orEmpty()
            }
    }

    /**
     * Format schedule days list
     */
    private fun formatScheduledDays(): String =
        buildString {
            (1..7).forEach { number ->
                if (preferenceStorage.isScheduledDay(number)) {
                    // A separator is added only after the first name; with days 1 and 3 scheduled,
                    // an English locale gives "mon, wed".
                    if (!isEmpty()) {
                        append(", ")
                    }
                    append(getShortDayName(number))
                }
            }
        }

    private fun initScrollHelper() {
        scrollHelper = ScrollHelper().apply {
            bind(binding.root, requireContext())
        }
    }

    private fun setupScheduleSwitch() {
        // The preference is always saved, but alarms are enabled or disabled through
        // ExactAlarmHelper only while the fragment has a context.
        binding.scheduleSwitch.onSwitchClickListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            preferenceStorage.isScheduleEnabled = isChecked
            context?.let {
                when (isChecked) {
                    true -> ExactAlarmHelper.enableSchedule(it)
                    else -> ExactAlarmHelper.disableSchedule(it)
                }
            }
        }

        binding.scheduleSwitch.setOnItemClickListener {
            startActivity(Intent(context, ScheduleOptionsActivity::class.java))
        }
        // Passing isTracking = false selects the schedule wording for the prompt.
        bindSwitchListener(binding.scheduleSwitch, isTracking = false)
    }

    private fun setupTrackerSwitch() {
        binding.trackerSwitch.onSwitchClickListener = CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            context ?: return@OnCheckedChangeListener
            if (isChecked) {
                if (!preferenceStorage.isServiceStarted) {
                    ActivityUtils.tryStartTracking(requireContext())
                }
            } else {
                ActivityUtils.stopTracking(requireContext())
            }
        }
        bindSwitchListener(binding.trackerSwitch, isTracking = true)
    }

    /**
     * Set a custom checked change listener on the switch
     */
    private fun bindSwitchListener(view: OptionsSwitchItemView, isTracking: Boolean) {
        // Below Android 13 no custom listener is installed.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            return
        }
        // Decides whether onSwitchClickListener runs. If permitted, the snackbar is dismissed, the
        // title and hint are updated and the toggle is forwarded; if not, the switch reverts to
        // off and the prompt is shown.
        view.setCustomCheckedChangeListener { buttonView, isChecked ->
            if (ExactAlarmHelper.canScheduleExactAlarms(requireContext())) {
                // Dismiss the alert and permit default handling
                dismissSnackbar()
                view.setTitleAndHint(isChecked)
                view.onSwitchClickListener?.onCheckedChanged(buttonView, isChecked)
            } else {
                // Disable the switch and show an Alert
                view.setTitleAndHint(false)
                view.setChecked(false)
                showExactAlarmPrompt(isTracking)
            }
        }
    }

    private fun updateScheduleView() {

        val startTimeStr = TimeFormatter.format(preferenceStorage.startTime, context)
        val stopTimeStr = TimeFormatter.format(preferenceStorage.stopTime, context)

        val daysStr = if (preferenceStorage.isScheduledEveryday) {
            getString(R.string.optionsScheduleEveryday)
        } else {
            formatScheduledDays()
        }
        // The hint reads as "start - stop days", with the days either the everyday text or a list
        // such as "mon, wed".
        binding.scheduleSwitch.setHintText("$startTimeStr - $stopTimeStr $daysStr")
        // The handler stays cleared while setChecked runs and is reinstalled by
        // setupScheduleSwitch at the end.
        binding.scheduleSwitch.onSwitchClickListener = null

        val isPermitted = ExactAlarmHelper.canScheduleExactAlarms(requireContext())
        binding.scheduleSwitch.setChecked(preferenceStorage.isScheduleEnabled && isPermitted)
        // Disable schedule if exact alarms are not permitted
        if (preferenceStorage.isScheduleEnabled && !isPermitted) {
            preferenceStorage.isScheduleEnabled = false
        }

        setupScheduleSwitch()
    }

    private fun updateTrackerView(state: ConnectionState) {
        val isEnabled = state.isTracking()
        binding.trackerSwitch.onSwitchClickListener = null

        val isPermitted = ExactAlarmHelper.canScheduleExactAlarms(requireContext())
        binding.trackerSwitch.setChecked(isEnabled && isPermitted)
        // Stop tracking if exact alarms are not permitted
        if (isEnabled && !isPermitted) {
            ActivityUtils.stopTracking(requireContext())
        }
        setupTrackerSwitch()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Created once per fragment instance and reused by each onResume/onPause registration
        // pair.
        stateReceiver = StateReceiver()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_gen_options, container, false)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        scrollHelper = null
    }

    override fun onPause() {
        super.onPause()
        // Balances the registration made in onResume.
        context?.unregisterReceiver(stateReceiver)
        preferenceStorage.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onResume() {
        super.onResume()
        context?.let {
            // Keeps the tracker switch in step with service state broadcasts while the fragment is
            // resumed.
            ContextCompat.registerReceiver(
                it,
                stateReceiver,
                IntentFilter("com.elralix.xgps.tracker.SERVICE_STATE_CHANGED"),
                ContextCompat.RECEIVER_EXPORTED
            )
        }
        // The switches are refreshed before the preference listener is registered.
        updateTrackerView(TrackingService.state)
        updateScheduleView()
        scrollHelper?.attach()

        preferenceStorage.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        // Closes any open permission prompt once the fragment is no longer visible.
        dismissSnackbar()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        initScrollHelper()
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        when {
            // A change to tracking_mode restarts the locator of the running service; it is a no-op
            // when no instance exists.
            key.equals("tracking_mode") -> TrackingService.instance?.refreshLocator()
        }
    }


    private inner class StateReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            // Only the tracker switch is refreshed; the schedule view is updated again on the next
            // onResume.
            val state = ConnectionState.fromIntent(intent)
            updateTrackerView(state)
        }
    }
}
