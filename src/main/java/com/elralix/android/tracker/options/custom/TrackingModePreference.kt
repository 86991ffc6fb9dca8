/*
 * A dialog preference choosing a tracking mode from two parallel string arrays: values are what
 * gets stored, labels are what is shown. The current value is held in memory and its label found
 * by index; setSelectedIndex turns an index into a value and persists it through the change
 * listener, while onSetInitialValue loads the stored string at bind time.
 */
package com.elralix.android.tracker.options.custom

import android.content.Context
import android.util.AttributeSet
import android.content.res.TypedArray
import androidx.preference.DialogPreference
import com.elralix.xgps.tracker.R

class TrackingModePreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {

  /**
   * Matched to labels by position, so labels needs at least as many entries.
   */
  private val values: Array<String>
  private val labels: Array<String>

  private var value: String? = null
  var selectedLabel: String? = null
    private set

  init {
    val resources = context.resources
    values = resources.getStringArray(R.array.trackingTypeValues)
    labels = resources.getStringArray(R.array.trackingTypeDescriptions)
    setDialogLayoutResource(R.layout.tracking_mode_picker)
  }

  fun getSelectedIndex(): Int {
    for (i in values.indices) {
      if (values[i] == value) {
        return i
      }
    }
    // Reached when value is null or not among values.
    return -1
  }

  fun setSelectedIndex(idx: Int) {
    // A negative index picks the last value, so -1 with three values selects index 2.
    val index = if (idx < 0) values.size - 1 else idx
    val value = values[index]
    // Memory and label update before the listener check, so a veto leaves them changed but not
    // persisted.
    setValue(value)
    if (callChangeListener(value)) {
      persistString(value)
      notifyChanged()
    }
  }

  fun setValue(value: String) {
    this.value = value
    val idx = getSelectedIndex()
    selectedLabel = if (idx < 0) "" else labels[idx]
  }

  override fun onGetDefaultValue(array: TypedArray, index: Int): Any {
    return array.getString(index) ?: ""
  }

  override fun onSetInitialValue(defaultValue: Any?) {
    if (defaultValue == null) {
      // With no default, "balanced" is used when nothing is stored.
      setValue(getPersistedString("balanced"))
    } else {
      // A stored string wins over the default; nothing is persisted here.
      setValue(
          getPersistedString(defaultValue.toString())
      )
    }
  }
}
