/*
 * A dialog preference that stores one integer under its key and carries a minimum, maximum and
 * fallback read from custom XML attributes. value reads the stored int, setValue writes through
 * the change listener, and onGetDefaultValue and onSetInitialValue seed storage when the
 * preference is bound.
 */
package com.elralix.android.tracker.options.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import com.elralix.xgps.tracker.R

class NumberPickerPreference(context: Context, attrs: AttributeSet?) : DialogPreference(context, attrs) {
  /**
   * Without attributes both bounds stay 0; with attributes but none given, the range is 0 to 200.
   */
  var minValue: Int = 0
    private set
  var maxValue: Int = 0
    private set

  private var defaultValue: Int = 0

  init {
    if (attrs != null) {
      val npViewAttrs = context.obtainStyledAttributes(attrs, R.styleable.NumberPickerPreference)
      minValue = npViewAttrs.getInteger(R.styleable.NumberPickerPreference_npMinValue, 0)
      maxValue = npViewAttrs.getInteger(R.styleable.NumberPickerPreference_npMaxValue, 200)
      defaultValue = npViewAttrs.getInteger(R.styleable.NumberPickerPreference_npDefaultValue, 0)
      // The typed array must be recycled only after all three reads.
      npViewAttrs.recycle()
    }
    setDialogLayoutResource(R.layout.pref_number_picker)
  }
  val value: Int
    get() = sharedPreferences!!.getInt(
        key,
        defaultValue
    )

  fun setValue(value: Int) {
    // A listener that returns false vetoes the change, so nothing is persisted or redrawn.
    if (callChangeListener(value)) {
      persistInt(value)
      notifyChanged()
    }
  }

  override fun onGetDefaultValue(array: TypedArray, index: Int): Any {
    return array.getInteger(index, defaultValue)
  }

  override fun onSetInitialValue(defaultValue: Any?) {
    // With no default the stored int, or npDefaultValue if none, is written back; a non-null
    // default is persisted as is, replacing any stored int.
    persistInt(
        if (defaultValue == null) getPersistedInt(this.defaultValue) else defaultValue as Int
    )
  }
}
