/*
 * Hosts the tabbed OptionsFragment in the root content view under the tag "OPTIONS_TAG", with an
 * Up arrow and a shadowless action bar.
 */
package com.elralix.android.tracker.options

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import app.tracker.KeyboardHelper

class OptionsActivity : AppCompatActivity() {
  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    KeyboardHelper.install(this)
    // Added only on first creation, because after recreation the fragment manager restores the
    // tagged fragment and adding again would stack a duplicate.
    if (savedInstanceState == null) {
      supportFragmentManager.beginTransaction()
          .add(android.R.id.content, OptionsFragment(), "OPTIONS_TAG")
          .commit()
    }
    supportActionBar?.setDisplayHomeAsUpEnabled(true)
    supportActionBar?.elevation = 0f
  }
}
