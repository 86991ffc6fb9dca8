/*
 * Base for settings screens: it inflates a subclass's preference XML, hands each leaf preference
 * to the subclass and gives it a computed summary, and opens custom dialogs for custom preference
 * types. While the fragment is started, it refreshes the summary of any changed key and runs side
 * effects for service, device and tracked keys.
 */
package app.tracker

import android.content.SharedPreferences
import android.content.SharedPreferences.OnSharedPreferenceChangeListener
import android.os.Bundle
import android.view.View
import androidx.preference.EditTextPreference
import androidx.preference.ListPreference
import androidx.preference.Preference
import androidx.preference.PreferenceCategory
import androidx.preference.PreferenceDialogFragmentCompat
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.PreferenceManager
import androidx.preference.PreferenceScreen
import com.elralix.android.tracker.options.custom.NumberPickerPreference
import com.elralix.android.tracker.options.custom.TimePickerPreference
import com.elralix.android.tracker.options.custom.TrackingModePreference
import com.elralix.android.tracker.storage.PreferenceStorage
import java.text.MessageFormat
import java.util.HashMap
import org.koin.android.ext.android.inject

/**
 * The suppression covers setTargetFragment and onActivityCreated, which are deprecated in the
 * fragment library.
 */
@Suppress("DEPRECATION")
abstract class BasePreferenceFragment : PreferenceFragmentCompat(), OnSharedPreferenceChangeListener {

    /**
     * Maps a preference key, or "<key>_<value>" for list preferences, to a string resource. This
     * code only reads it, so entries must exist before onCreatePreferences runs.
     */
    protected val resourceIds: MutableMap<String, Int> = HashMap()

    protected abstract fun getPreferenceResId(): Int

    protected abstract fun bindPreference(p: Preference)

    protected abstract fun getTrackedKeys(): List<String>

    protected val preferenceStorage: PreferenceStorage by inject()

    private fun initPreferences(preferenceScreen: PreferenceScreen) {
        for (i in 0 until preferenceScreen.preferenceCount) {
            val preference = preferenceScreen.getPreference(i)

            initPreference(preference)
        }
    }

    /**
     * Descends into every PreferenceCategory, including nested ones. Any other preference, even a
     * nested PreferenceScreen, is treated as a leaf, and categories get neither binding nor
     * summary.
     */
    private fun initPreference(p: Preference) {
        if (p is PreferenceCategory) {
            for (i in 0 until p.preferenceCount) {
                val preference = p.getPreference(i)

                initPreference(preference)
            }
        } else {
            applySummary(p)
        }
    }

    /**
     * A null preference is ignored. For a list with key "mode" and value "fast", the summary is
     * the resource stored under "mode_fast".
     */
    private fun applySummary(p: Preference?) {
        p ?: return

        bindPreference(p)

        when (p) {
            is ListPreference -> {
                // List entries are looked up by "<key>_<value>"
                val key = "${p.key}_${p.value}"
                val id = resourceIds[key]
                if (id != null) {
                    p.summary = resources.getText(id)
                }
            }
            is TrackingModePreference -> {
                p.summary = p.selectedLabel
            }

            else -> {
                // Only these three types get a summary here, and only when their key has a
                // resource. A time picker ignores the resource and shows its own formatted time.
                if (resourceIds.containsKey(p.key)) {
                    val id = resourceIds[p.key]!!
                    when (p) {
                        is TimePickerPreference -> {
                            p.summary = p.getFormattedTime()
                        }
                        is NumberPickerPreference -> {
                            // The resource is a MessageFormat pattern: with "Every {0} min" and
                            // value 5, the summary reads "Every 5 min".
                            p.summary = MessageFormat.format(resources.getString(id), p.value.toString() + "")
                        }
                        is EditTextPreference -> {
                            p.summary = MessageFormat.format(resources.getString(id), p.text)
                        }
                    }
                }
            }
        }
    }

    /**
     * Because listening happens only between onStart and onStop, changes made while stopped do not
     * refresh summaries.
     */
    override fun onStart() {
        super.onStart()
        preferenceScreen.sharedPreferences!!.registerOnSharedPreferenceChangeListener(this)
    }

    override fun onStop() {
        super.onStop()
        preferenceScreen.sharedPreferences!!.unregisterOnSharedPreferenceChangeListener(this)
    }

    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
        addPreferencesFromResource(getPreferenceResId())
        initPreferences(preferenceScreen)
        // Defaults are written after the first summaries are applied. readAgain true re-reads the
        // XML defaults on each creation, and values already stored are kept.
        PreferenceManager.setDefaultValues(requireActivity(), getPreferenceResId(), true)
    }

    override fun onDisplayPreferenceDialog(preference: Preference) {
        // Each branch returns a dialog only for its own type, so the elvis chain picks the first
        // match. Any other preference falls back to the library dialog.
        val f: PreferenceDialogFragmentCompat? = when (preference) {
            is TrackingModePreference -> TrackingModePickerFragment.newInstance(preference.key)
            else -> null
        } ?: when (preference) {
            is TimePickerPreference -> TimePickerDialogFragment.newInstance(preference.key)
            else -> null
        } ?: when (preference) {
            is NumberPickerPreference -> NumberPickerDialogFragment.newInstance(preference.key)
            else -> null
        }

        if (f != null) {
            f.setTargetFragment(this, 0)
            // This is the tag the androidx preference fragment uses for its own dialogs.
            f.show(parentFragmentManager, "androidx.preference.PreferenceFragment.DIALOG")
        } else {
            super.onDisplayPreferenceDialog(preference)
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        view?.findViewById<View>(android.R.id.list)?.setPadding(0, 0, 0, 0)
    }

    override fun onSharedPreferenceChanged(sharedPreferences: SharedPreferences?, key: String?) {
        // A null key, or a key with no preference on this screen, skips the summary step.
        applySummary(if (key != null) findPreference<Preference>(key) else null)

        if (PreferenceKeys.serviceKeys.contains(key)) {
            InputValidator.reset()
        }

        if (key == "deviceId") {
            ClickGuard.clear("ONCE_BACKGROUND_PERMISSION")
        }

        val activity = activity
        if (getTrackedKeys().contains(key) && activity != null) {
            ActivityUtils.notifySettingsChanged(activity)
        }
    }

    companion object
}
