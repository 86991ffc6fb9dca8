/*
 * Collects a handwritten signature on a SignaturePad and saves it as a PNG in the public
 * Pictures/Signature folder. The file's absolute path goes back to the caller as the "SIGN_PATH"
 * extra with RESULT_OK. The pad's listener enables Clear and Save only while something is drawn,
 * and locks orientation once drawing starts. The toolbar is set up in onPostCreate, after the
 * layout exists.
 */
package com.elralix.android.tracker.activity

import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Bundle
import android.os.Environment
import android.util.Log
import android.view.MenuItem
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import app.tracker.ActivityStyler
import app.tracker.ToolbarStyle
import app.tracker.onClickDebounce
import by.kirich1409.viewbindingdelegate.viewBinding
import com.github.gcacace.signaturepad.views.SignaturePad
import com.elralix.android.tracker.databinding.ActivitySignBinding
import com.elralix.xgps.tracker.R
import java.io.File
import java.io.FileOutputStream
import java.io.OutputStream

open class SignActivity : AppCompatActivity() {
     private val binding by viewBinding(ActivitySignBinding::bind)

    private fun createAlbumDir(albumName: String): File {
        val file = File(
            Environment.getExternalStoragePublicDirectory(
                Environment.DIRECTORY_PICTURES), albumName
        )

        // mkdirs also returns false when the folder already exists, so this log appears on every
        // save after the first, and the File is returned either way.
        if (!file.mkdirs()) Log.e("SignaturePad", "Directory not created")

        return file
    }

    private fun setupToolbar() {
        findViewById<Toolbar?>(R.id.toolbar)?.let {
            setSupportActionBar(it)
            // With a tinted title the toolbar only gets the primary colour. Otherwise it shows an
            // up button, which onOptionsItemSelected turns into a back press.
            if (ToolbarStyle.isTitleTinted(this)) {
                it.setTitleTextColor(ContextCompat.getColor(this, R.color.tracker_primary))
            } else {
                supportActionBar!!.setHomeButtonEnabled(true)
                supportActionBar!!.setDisplayHomeAsUpEnabled(true)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStyler.style(this)
        setContentView(R.layout.activity_sign)
        binding.signaturePad.setOnSignedListener(object : SignaturePad.OnSignedListener {
            override fun onStartSigning() {
                // Locks to the sensor variant of the current orientation, so the device may flip
                // 180 degrees but cannot switch between portrait and landscape while signing.
                requestedOrientation = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
                } else {
                    ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT
                }
            }

            override fun onClear() {
                binding.clearButton.isEnabled = false
                binding.saveButton.isEnabled = false
            }

            override fun onSigned() {
                binding.clearButton.isEnabled = true
                binding.saveButton.isEnabled = true
            }
        })

        binding.clearButton.onClickDebounce {
            clearSignature()
        }

        binding.saveButton.onClickDebounce {
            saveSignature()
        }

    }

    private fun clearSignature() {
        binding.signaturePad.clear()
    }

    private fun saveSignature() {
        val signatureBitmap = binding.signaturePad.getTransparentSignatureBitmap(false)

        val photo = createAlbumDir("Signature")
        // Names differ by the current time in milliseconds, e.g. Signature_12345.png.
        val uniqueName: String = String.format("Signature_%d.png", System.currentTimeMillis())
        val photoFile = File(photo, uniqueName)

        writeBitmap(signatureBitmap, photoFile)

    }

    private fun writeBitmap(bitmap: Bitmap, photo: File) {

        // The bitmap is stretched to exactly 711 by 400 pixels, whatever the pad's aspect ratio.
        val newBitmap = Bitmap.createScaledBitmap(bitmap, 711, 400, true)

        val canvasBitmap = Canvas(newBitmap)
        canvasBitmap.drawBitmap(newBitmap, 0f, 0f, null)

        val stream: OutputStream = FileOutputStream(photo)
        // PNG is lossless, so the compressor ignores the quality value 80.
        newBitmap.compress(Bitmap.CompressFormat.PNG, 80, stream)
        stream.close()

        val intent = Intent()
        intent.putExtra(
            "SIGN_PATH",
            photo.absolutePath
        )
        // The result is set before finish so the caller receives it.
        setResult(RESULT_OK, intent)
        finish()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
            return true
        }
        return super.onOptionsItemSelected(item)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        setupToolbar()
    }

}
