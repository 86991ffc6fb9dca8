/*
 * Hosts ScheduleSettingsFragment under the tag "SCHEDULE_TAG", adding it only when
 * savedInstanceState is null so a recreated activity keeps the restored fragment instead of
 * stacking a second one, and shows the Up arrow.
 */
package com.elralix.android.tracker.options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tracker.KeyboardHelper
import app.tracker.ScheduleSettingsFragment

class ScheduleOptionsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    KeyboardHelper.install(this)
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(android.R.id.content, ScheduleSettingsFragment(), "SCHEDULE_TAG")
          .commit()
    }
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }
}
