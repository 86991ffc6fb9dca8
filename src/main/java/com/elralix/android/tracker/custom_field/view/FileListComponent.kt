/*
 * Rebuilds one TextView per file inside the fileList container on every bind, in list order. A tap
 * opens the file's download URL through the hosting activity, and does nothing when the file has
 * no URL or the view has no activity.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import app.tracker.context_activity
import app.tracker.openUrl
import com.elralix.android.tracker.upload.entity.FileInfo
import com.elralix.xgps.tracker.R

/**
 * A field row listing file names; tapping a name opens its download URL.
 */
class FileListComponent(
    fieldId: String,
    label: String,
    val files: List<FileInfo>,
) : FieldEntryComponent(fieldId, label) {

    override val layoutId: Int
        get() = R.layout.custom_field_file_list

    override fun bindView(view: View) {
        val labelView = view.findViewById<TextView>(R.id.label)
        labelView.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        labelView.text = label
        val container = view.findViewById<LinearLayout>(R.id.fileList)
        // A recycled view still holds the items of its last bind; without clearing, file names
        // would pile up.
        container.removeAllViews()
        for (file in files) {
            // Passing the container with attach false gives the item its layout params, and
            // addView below adds it exactly once.
            val item = LayoutInflater.from(view.context)
                .inflate(R.layout.custom_field_file_item, container, false) as TextView
            item.text = file.name
            item.setOnClickListener {
                val url = file.downloadUrl ?: return@setOnClickListener
                item.context_activity?.openUrl(url)
            }
            container.addView(item)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as FileListComponent

        // List equality is ordered, so the same files in another order count as changed contents.
        return files == other.files
    }

    override fun hashCode(): Int = 31 * super.hashCode() + files.hashCode()
}
