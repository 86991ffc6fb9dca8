package com.elralix.android.tracker.onboarding

import android.os.Bundle
import android.view.MenuItem
import android.widget.Button
import androidx.appcompat.widget.Toolbar
import app.tracker.BaseActivity
import com.elralix.xgps.tracker.R

/**
 * Explains how to get an invitation (the device id) from the employer; back returns to the id
 * entry.
 */
class NoInviteActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_no_invite)
        setSupportActionBar(findViewById<Toolbar>(R.id.toolbar))
        // Up and the back button both call finish, which returns to the previous screen instead of
        // navigating to a parent.
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        findViewById<Button>(R.id.backButton).setOnClickListener { finish() }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        // Other menu items are left to the base class.
        return super.onOptionsItemSelected(item)
    }
}
