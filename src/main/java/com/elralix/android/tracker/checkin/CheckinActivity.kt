package com.elralix.android.tracker.checkin

import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import app.tracker.CheckinStorage
import com.elralix.android.tracker.checkin.form.CheckinFormActivity
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

/**
 * The check-in screen opened from the map: the check-in comment (kept in CheckinStorage between
 * visits) and the way to the check-in form.
 */
class CheckinActivity : AppCompatActivity() {
    private val checkinStorage: CheckinStorage by inject()
    private lateinit var comment: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        comment = findViewById(R.id.checkinComment)
        if (savedInstanceState == null) comment.setText(checkinStorage.getLastCheckinText())
        findViewById<android.view.View>(R.id.checkinFormButton).setOnClickListener {
            startActivity(Intent(this, CheckinFormActivity::class.java))
        }
    }

    override fun onPause() {
        super.onPause()
        checkinStorage.saveLastCheckinText(comment.text.toString())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}
