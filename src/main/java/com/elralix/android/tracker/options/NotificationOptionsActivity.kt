/*
 * Shows NotificationSettingsFragment in the root content view, replacing whatever fragment is
 * there on every creation, including recreation after a configuration change, and enables the
 * action bar Up arrow.
 */
package com.elralix.android.tracker.options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tracker.KeyboardHelper
import app.tracker.NotificationSettingsFragment

class NotificationOptionsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    KeyboardHelper.install(this)
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, NotificationSettingsFragment())
        .commit()
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
  }
}
