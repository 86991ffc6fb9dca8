/*
 * A dialog preference that keeps a time of day as one int, mirroring it in hour and minute and
 * formatting the stored value through LocalTime and TimeFormatter. The XML default arrives as a
 * string and is parsed in onSetInitialValue, which must run before getFormattedTime can fall back
 * to it.
 */
package com.elralix.android.tracker.options.custom

import android.content.Context
import android.content.res.TypedArray
import android.util.AttributeSet
import androidx.preference.DialogPreference
import app.tracker.TimeFormatter
import org.joda.time.LocalTime

// Times are stored as a single int in the form hour * 100 + minute.
class TimePickerPreference(ctx: Context, attrs: AttributeSet?) : DialogPreference(ctx, attrs) {
  var hour: Int = 0
    private set
  var minute: Int = 0
    private set

  private var defaultTime = 0

  fun getFormattedTime(): String {
    val timeInt = sharedPreferences!!.getInt(key, defaultTime)
    // For example 730 splits into hour 7 and minute 30.
    val hour = timeInt / 100
    val minute = timeInt % 100
    // LocalTime() starts at the current time, so seconds and milliseconds come from now; an hour
    // above 23 or minute above 59 makes Joda throw.
    val time = LocalTime().withHourOfDay(hour).withMinuteOfHour(minute)
    return TimeFormatter.format(time, context)
  }
  fun setTime(time: Int) {
    // hour and minute change before the listener check, so a vetoed time still updates them
    // without being persisted.
    hour = time / 100
    minute = time % 100
    if (callChangeListener(time)) {
      persistInt(time)
      notifyChanged()
    }
  }

  override fun onGetDefaultValue(array: TypedArray, index: Int): Any {
    // The default is taken as text and parsed later, so "800" becomes 8:00; a missing value throws
    // here.
    return array.getString(index)!!
  }

  override fun onSetInitialValue(defaultValue: Any?) {
    if (defaultValue != null) {
      defaultTime = (defaultValue as String).toInt()
    }
    // A persisted time wins over the default and nothing is written back.
    val initialTime = getPersistedInt(defaultTime)
    hour = initialTime / 100
    minute = initialTime % 100
  }
}
