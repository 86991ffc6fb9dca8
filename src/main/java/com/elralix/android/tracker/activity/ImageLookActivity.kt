/*
 * Displays a single image from the URI in the "EXTRAS_URI" extra using Glide. A progress bar gives
 * way either to the image or to an error text. The intent may also carry "EXTRAS_MIME_TYPE", and
 * that type or the file extension decides whether the image is treated as a GIF, which picks the
 * Glide target. The toolbar's home button closes the screen.
 */
package com.elralix.android.tracker.activity

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.webkit.MimeTypeMap
import androidx.appcompat.app.AppCompatActivity
import app.tracker.ActivityStyler
import app.tracker.NetworkState
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.DrawableImageViewTarget
import com.bumptech.glide.request.target.Target
import com.elralix.android.tracker.databinding.ActivityImageLookBinding
import com.elralix.xgps.tracker.R
import java.io.File

class ImageLookActivity : AppCompatActivity() {

    private val binding by viewBinding(ActivityImageLookBinding::bind)

    private fun isGifPath(path: String): Boolean {
        // A MIME type sent by the caller wins. Only when it is absent is the type guessed from the
        // extension, so "clip.gif" maps to "image/gif".
        var mime = intent.getStringExtra("EXTRAS_MIME_TYPE")
        if (mime == null) {
            val file = File(path)
            val extension = file.extension
            mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
        }

        return "image/gif" == mime

    }

    private fun showStatusText(resId: Int) {
        binding.progressBar.visibility = View.GONE
        binding.statusText.visibility = View.VISIBLE
        binding.statusText.text = resources.getText(resId)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        ActivityStyler.style(this)
        setContentView(R.layout.activity_image_look)

        setSupportActionBar(binding.toolbar)
        supportActionBar?.run {
            setDisplayHomeAsUpEnabled(true)
            setDisplayShowHomeEnabled(true)
        }

        val imageView = binding.photoView
        // The extra is required, and starting this activity without it throws.
        val attachmentUri = intent.getStringExtra("EXTRAS_URI")!!
        var request = Glide.with(this).load(attachmentUri).listener(object : RequestListener<Drawable> {

            override fun onLoadFailed(e: GlideException?, model: Any?, target: Target<Drawable>?, isFirstResource: Boolean): Boolean {
                // Without a network the message blames the connection, otherwise it shows the
                // generic error. Returning false lets Glide also run its normal failure handling
                // on the target.
                showStatusText(if (!NetworkState.isConnected(this@ImageLookActivity)) R.string.noConnectionError else R.string.formUploadStatusError)

                return false
            }

            override fun onResourceReady(resource: Drawable?, model: Any?, target: Target<Drawable>?, dataSource: DataSource?, isFirstResource: Boolean): Boolean {
                binding.progressBar.visibility = View.GONE
                binding.statusText.visibility = View.GONE

                return false
            }
        })

        if (isGifPath(attachmentUri)) {
            // GIFs go into an explicit DrawableImageViewTarget, while other images are loaded
            // straight into the view.
            request.into(DrawableImageViewTarget(imageView))
        } else {
            request.into(imageView)

        }

    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
        }
        return super.onOptionsItemSelected(item)
    }

}
