/*
 * Preference dialog that picks one of three tracking modes from a radio group and shows the
 * checked mode's description. Descriptions load in onAttach. onBindDialogView labels the buttons
 * and preselects the stored index. Each check change refreshes the description. The checked index
 * is written back only when the dialog closes positively.
 */
package app.tracker

import android.content.Context
import android.os.Bundle
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.preference.PreferenceDialogFragmentCompat
import com.elralix.android.tracker.options.custom.TrackingModePreference
import com.elralix.xgps.tracker.R

class TrackingModePickerFragment : PreferenceDialogFragmentCompat(), RadioGroup.OnCheckedChangeListener {
  companion object Factory {
    fun newInstance(key: String) = TrackingModePickerFragment().apply { arguments = Bundle(1).apply { putString("key", key) } }
  }

  private lateinit var descriptions: Array<String>
  private lateinit var choices: Array<RadioButton>
  private lateinit var b: TrackingModeDialogBinding

  /**
   * Yields the position of the checked button in choices, or -1 when nothing is checked. That
   * position also indexes descriptions and the preference.
   */
  private val checkedIndex: Int get() {
    val id = b.modePicker.checkedRadioButtonId
    return choices.indexOfFirst { it.id == id }
  }

  private val trackingModePreference: TrackingModePreference
    get() = preference as TrackingModePreference

  private fun updateDescription() {
    val index = checkedIndex
    b.trackModeDescription.text = if (index < 0) "" else descriptions[index]
  }

  override fun onBindDialogView(view: View) {
    super.onBindDialogView(view)
    b = TrackingModeDialogBinding.bind(view)
    val names = view.context.resources.getStringArray(R.array.trackingTypes)
    choices = arrayOf(b.trackingModePrecise, b.trackingModePreciseLbs, b.trackingModeBalanced)

    // Labels are assigned by child position, so the order of the names array must follow the child
    // order in modePicker.
    names.forEachIndexed { i, s -> (b.modePicker.getChildAt(i) as RadioButton).text = s }
    b.modePicker.setOnCheckedChangeListener(this)

    val index = trackingModePreference.getSelectedIndex()
    // Checking -1 clears the group. A stored index of 3 or more would exceed the three choices.
    b.modePicker.check(if (index < 0) -1 else choices[index].id)
    if (index >= 0) updateDescription()
  }

  override fun onDialogClosed(positiveResult: Boolean) {
    val index = checkedIndex
    // A cancel, or a close with nothing checked, leaves the preference unchanged.
    if (positiveResult && index >= 0) trackingModePreference.setSelectedIndex(index)
  }

  override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
    updateDescription()
  }

  override fun onAttach(context: Context) {
    super.onAttach(context)
    descriptions = context.resources.getStringArray(R.array.trackingTypeDescriptions)
  }
}
