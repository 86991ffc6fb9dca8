/*
 * Shows a custom-field entry as a grid of file thumbnails. bindView empties the grid, keeping only
 * its Flow helper. addImage then inflates one item per file and adds it both to the layout and to
 * the Flow that arranges it. Each item loads the first preview as its thumbnail and opens the
 * file's download URL on tap. Equality covers the file list on top of the base fields.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.helper.widget.Flow
import androidx.core.view.children
import androidx.core.view.isVisible
import androidx.core.content.ContextCompat
import app.tracker.GlideNoTokenUrl
import app.tracker.ImageGridBinding
import app.tracker.LISTENER
import app.tracker.context_activity
import app.tracker.fade
import app.tracker.openUrl
import app.tracker.prepare
import com.bumptech.glide.Glide
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.xgps.tracker.R

class ImageGridComponent(
        fieldId: String,
        label: String,
        val files: List<FileInfo>

) : FieldEntryComponent(fieldId, label) {

    override val layoutId: Int = R.layout.custom_field_image

    private fun addImage(binding: ImageGridBinding, view: View, file: FileInfo) {
        val item =
                LayoutInflater.from(view.context).inflate(R.layout.custom_field_image_item, binding.imageGrid, false)
        // Flow arranges children by view id, so each inflated item needs its own fresh id.
        item.id = View.generateViewId()
        val thumbnail = item.findViewById<ImageView>(R.id.thumbnail)
        // The placeholder stays when previews are null or empty, or when the first preview has no
        // download URL; only the first preview is ever used.
        thumbnail.setImageResource(R.drawable.file_image_placeholder)

        file.previews?.takeIf { it.isNotEmpty() }?.get(0)?.downloadUrl?.let { url ->
            Glide.with(view).load(GlideNoTokenUrl(url))
                    .prepare()
                    .error(ContextCompat.getDrawable(view.context, R.drawable.file_image_placeholder))
                    .listener(LISTENER)
                    .fade()
                    .centerCrop()
                    .into(thumbnail)
        }
        item.findViewById<TextView>(R.id.fileName).text = file.name



        // Taps do nothing when no activity can be found for the item or the file has no download
        // URL.
        item.setOnClickListener {
            item.context_activity?.let { activity ->
                val url: String = file.downloadUrl ?: return@setOnClickListener
                activity.openUrl(url)

            }
        }

        binding.imageGrid.addView(item)
        binding.flow.addView(item)
    }

    override fun bindView(view: View) {
        with(ImageGridBinding.bind(view)) {
            title.isVisible = label.isNotEmpty()
            title.text = label
            // Bound views can be reused, so items from an earlier bind are removed from both the
            // layout and the Flow before new ones are added; the Flow itself is kept.
            imageGrid
                    .children
                    .filter { child -> child !is Flow }
                    .toList()
                    .forEach {
                        imageGrid.removeView(it)
                        flow.removeView(it)
                    }


            files.forEach { file ->
                addImage(this, view, file)
            }
        }

    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as ImageGridComponent

        if (files != other.files) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + files.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageGridComponent(files=$files) ${super.toString()}"
    }


}
