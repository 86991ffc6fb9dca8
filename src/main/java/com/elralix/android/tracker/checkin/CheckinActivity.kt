package com.elralix.android.tracker.checkin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import app.tracker.CheckinStorage
import app.tracker.EventType
import app.tracker.GeocoderService
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.checkin.entity.CheckinData
import com.elralix.android.tracker.checkin.entity.CheckinFormSubmission
import com.elralix.android.tracker.checkin.entity.CheckinPendingUploads
import com.elralix.android.tracker.checkin.form.CheckinFormActivity
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

/**
 * The check-in screen opened from the map: the comment (kept in CheckinStorage between visits),
 * the way to the check-in form, and the check-in itself. A check-in is a checkin event sent with
 * the current fix; its photos and form files stay pending uploads that UploadManager sends after
 * the record.
 */
class CheckinActivity : AppCompatActivity() {
    private val checkinStorage: CheckinStorage by inject()
    private val locationProvider: GeocoderService by inject()
    private lateinit var comment: EditText

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        comment = findViewById(R.id.checkinComment)
        if (savedInstanceState == null) comment.setText(checkinStorage.getLastCheckinText())
        findViewById<View>(R.id.checkinFormButton).setOnClickListener {
            startActivity(Intent(this, CheckinFormActivity::class.java))
        }
        findViewById<View>(R.id.checkinSubmitButton).setOnClickListener { submitCheckin() }
    }

    /**
     * Needs the tracking service and a fresh fix (LocationFreshness); otherwise a message is shown
     * and nothing is sent. After sending, the comment, photos and form state are cleared.
     */
    private fun submitCheckin() {
        val service = TrackingService.instance
        val location = locationProvider.lastLocation()
        if (service == null || location == null || !LocationFreshness.isFresh(location)) {
            Toast.makeText(this, R.string.checkinNoFreshLocation, Toast.LENGTH_LONG).show()
            return
        }
        val selectedForm = checkinStorage.getSelectedFormInfo()
        val formSubmission = if (selectedForm.isEmpty) null else CheckinFormSubmission(
            selectedForm.form?.id, selectedForm.templateId,
            checkinStorage.getLocalFieldValues().valuesForSubmission()
        )
        val photos = checkinStorage.getLocalFiles().files
        val uploads = CheckinPendingUploads(photos, checkinStorage.getUploads().list)
        val checkin = CheckinData(comment.text.toString(), emptyList(), null, formSubmission)
        service.locator.sendEvent(location, EventType.checkin, checkin, uploads, photos.size + uploads.formFiles.size)

        checkinStorage.clearLocalFiles()
        checkinStorage.clearFormState()
        comment.setText("")
        Toast.makeText(this, R.string.checkinSent, Toast.LENGTH_LONG).show()
        finish()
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
