package com.elralix.android.tracker.checkin

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.GridView
import android.widget.TextView
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.asLiveData
import app.tracker.CheckinPhotoAdapter
import app.tracker.CheckinStorage
import app.tracker.EventType
import app.tracker.GeocoderService
import app.tracker.UploadPickerController
import com.elralix.android.tracker.TrackingService
import com.elralix.android.tracker.activity.ImageLookActivity
import com.elralix.android.tracker.api.call.form.FormCreateCall
import com.elralix.android.tracker.api.call.form.OnlineFormCreateCallback
import com.elralix.android.tracker.checkin.entity.CheckinData
import com.elralix.android.tracker.checkin.entity.CheckinFormSubmission
import com.elralix.android.tracker.checkin.entity.CheckinPendingUploads
import com.elralix.android.tracker.checkin.form.CheckinFormActivity
import com.elralix.android.tracker.common.entity.GeoLocation
import com.elralix.android.tracker.storage.FilePreferenceStorage
import com.elralix.android.tracker.task.entity.form.SelectedFormInfo
import com.elralix.android.tracker.upload.FilePickRequest
import com.elralix.xgps.tracker.R
import org.koin.android.ext.android.inject

/**
 * The check-in screen opened from the map: the address found for the position, the photos
 * (CheckinPhotoAdapter), the comment (kept in CheckinStorage between visits), the way to the
 * check-in form, and the check-in itself. A check-in is a checkin event sent with
 * the current fix; its photos and form files stay pending uploads of the stored record, which
 * UploadManager sends before the record goes out.
 */
class CheckinActivity : AppCompatActivity() {
    private val checkinStorage: CheckinStorage by inject()
    private val locationProvider: GeocoderService by inject()
    val preferenceStorage: FilePreferenceStorage by inject()
    private lateinit var comment: EditText
    private lateinit var photoAdapter: CheckinPhotoAdapter
    private lateinit var picker: PhotoPickerController

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_checkin)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        comment = findViewById(R.id.checkinComment)
        // Only a fresh start loads the stored comment. After recreation the field keeps its
        // restored view state, so edits made before a rotation survive.
        if (savedInstanceState == null) comment.setText(checkinStorage.getLastCheckinText())
        picker = PhotoPickerController(this)
        // Paired with saveState in onSaveInstanceState. savedInstanceState is null on a fresh
        // start.
        picker.restoreState(savedInstanceState)
        photoAdapter = CheckinPhotoAdapter(this)
        findViewById<GridView>(R.id.checkinPhotoGrid).adapter = photoAdapter
        val address = findViewById<TextView>(R.id.checkinAddress)
        // A null search result clears the address line instead of keeping an older one.
        locationProvider.searchResult.asLiveData().observe(this) { address.text = it?.address.orEmpty() }
        // A search starts only when a last location exists and the tracking service is running.
        // Otherwise the address shows whatever searchResult already holds.
        locationProvider.lastLocation()?.let { TrackingService.instance?.searchLocation(GeoLocation(it)) }
        findViewById<View>(R.id.checkinFormButton).setOnClickListener { openForm() }
        findViewById<View>(R.id.checkinSubmitButton).setOnClickListener { submitCheckin() }
    }

    /** Opens the check-in form; with none selected yet, the chosen template's form is created first. */
    private fun openForm() {
        val templates = checkinStorage.getTemplates().templates
        // The form opens directly when a form is already selected or there are no templates to
        // choose from.
        if (!checkinStorage.getSelectedFormInfo().isEmpty || templates.isEmpty()) {
            startActivity(Intent(this, CheckinFormActivity::class.java))
            return
        }
        AlertDialog.Builder(this).setItems(templates.map { it.label }.toTypedArray()) { _, which ->
            val templateId = templates[which].id!!
            checkinStorage.saveSelectedForm(SelectedFormInfo(templateId, templates[which].label))
            // The create call is made only while the service runs. The selection is saved, and the
            // form screen opens, without waiting for the call.
            TrackingService.instance?.callManager?.makeCall(FormCreateCall(templateId), OnlineFormCreateCallback(templateId))
            startActivity(Intent(this, CheckinFormActivity::class.java))
        }.show()
    }

    fun getLocalFiles(): List<CheckinLocalFileData> = checkinStorage.getLocalFiles().files

    /**
     * Nine or more local files count as over quota. For example, 8 files allow one more pick and 9
     * allow none.
     */
    fun isOverQuota(): Boolean = getLocalFiles().size >= 9

    fun requestPhotoPick() = picker.pick()

    fun openPhoto(position: Int) {
        // The position indexes the list as stored now. It must match the order the adapter shows.
        startActivity(Intent(this, ImageLookActivity::class.java).putExtra("EXTRAS_URI", getLocalFiles()[position].fileUri))
    }

    fun confirmDeletePhoto(position: Int) {
        AlertDialog.Builder(this).setMessage(R.string.checkinDeletePhoto)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                checkinStorage.removeLocalFile(position)
                // The grid reads from storage, so it must be told after the removal.
                photoAdapter.notifyDataSetChanged()
            }
            .setNegativeButton(android.R.string.cancel, null).show()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        picker.onActivityResult(requestCode, resultCode, data)
        // The grid is refreshed after every result, whatever the request code, because a picked
        // photo lands in storage.
        photoAdapter.notifyDataSetChanged()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        picker.saveState(outState)
    }

    /**
     * Needs the tracking service and a fresh fix (LocationFreshness); otherwise a message is shown
     * and nothing is sent. After sending, the comment, photos and form state are cleared.
     */
    private fun submitCheckin() {
        val service = TrackingService.instance
        val location = locationProvider.lastLocation()
        // The same message covers a stopped service, no location and a stale location. Nothing is
        // cleared in that case.
        if (service == null || location == null || !LocationFreshness.isFresh(location)) {
            Toast.makeText(this, R.string.checkinNoFreshLocation, Toast.LENGTH_LONG).show()
            return
        }
        val selectedForm = checkinStorage.getSelectedFormInfo()
        // No selected form means no form part. The form id may still be null when the form was not
        // created yet.
        val formSubmission = if (selectedForm.isEmpty) null else CheckinFormSubmission(
            selectedForm.form?.id, selectedForm.templateId,
            checkinStorage.getLocalFieldValues().valuesForSubmission()
        )
        val photos = checkinStorage.getLocalFiles().files
        val uploads = CheckinPendingUploads(photos, checkinStorage.getUploads().list)
        // This stays null when no address search has answered yet.
        val address = locationProvider.searchResult.value?.address
        val checkin = CheckinData(comment.text.toString(), photos.map { it.effectiveId }, address, formSubmission)
        // The last argument counts every pending upload. For example, 2 photos and 1 form file
        // give 3.
        service.locator.sendEvent(location, EventType.checkin, checkin, uploads, photos.size + uploads.formFiles.size)

        // Storage is cleared only after sendEvent has taken the photos and uploads.
        checkinStorage.clearLocalFiles()
        checkinStorage.clearFormState()
        // The empty text is what onPause stores, so the next visit starts with no comment.
        comment.setText("")
        Toast.makeText(this, R.string.checkinSent, Toast.LENGTH_LONG).show()
        finish()
    }

    override fun onPause() {
        super.onPause()
        // Saved on every pause and read back in onCreate on a fresh start.
        checkinStorage.saveLastCheckinText(comment.text.toString())
    }

    override fun onSupportNavigateUp(): Boolean {
        finish()
        return true
    }
}

/**
 * Picker for check-in photos only. Results for other request codes are ignored, and there is no UI
 * of its own to refresh.
 */
private class PhotoPickerController(activity: CheckinActivity) : UploadPickerController(activity) {
    override fun getRequestClass(): Class<out FilePickRequest> = CheckinPhotoPickRequest::class.java

    override fun onOtherActivityResult(requestCode: Int, data: Intent?) {}

    override fun refreshUi() {}

    override fun clearPicker() {
        pendingRequest = null
    }

    fun pick() {
        // The request must be set before the picker opens, so the result is stored as a check-in
        // photo.
        pendingRequest = CheckinPhotoPickRequest()
        imagePicker.pickImage()
    }
}
