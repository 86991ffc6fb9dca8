/*
 * Hosts the connection preferences screen by putting a new ConnectionPreferencesFragment into the
 * activity's root content view, and treats the toolbar's home button as a back press.
 */
package com.elralix.android.tracker.options

import android.os.Bundle
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import app.tracker.ConnectionPreferencesFragment
import app.tracker.KeyboardHelper

class ConnectionOptionsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    KeyboardHelper.install(this)
    // Replace runs on every creation, including after a configuration change, so any restored
    // fragment is swapped for a fresh one.
    supportFragmentManager.beginTransaction()
        .replace(android.R.id.content, ConnectionPreferencesFragment())
        .commit()
  }

  override fun onOptionsItemSelected(item: MenuItem): Boolean {
    // The Up button is handled like Back and consumed by returning true.
    if (item.itemId == android.R.id.home) {
      onBackPressed()
      return true
    }
    return super.onOptionsItemSelected(item)
  }
}
