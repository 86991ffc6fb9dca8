/*
 * Material chip whose icon is loaded with Glide. setIconUrl builds a circular request through
 * IconHelper and feeds it to a fixed-size target that sets the chip icon at each load stage. It
 * keeps that target so the next call can cancel it first. It returns true when the icon comes from
 * the given file name rather than the resource.
 */
package com.elralix.android.tracker.custom_field.view

import android.content.Context
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.google.android.material.chip.Chip

class GlideChip @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
) : Chip(context, attrs) {

    /**
     * Last target handed to Glide; null until the first setIconUrl call.
     */
    var target: CustomTarget<Drawable>? = null

    fun setIconUrl(@DrawableRes imageRes: Int, avatarFileName: String?, errDrawable: Drawable?): Boolean {
        val (isUrl, loader) = IconHelper.fillIcon(
            imageRes,
            avatarFileName,
            circle = true,
            requestManager = Glide.with(this)
        )
        // The chip icon is requested at a fixed 200x200 size.
        val t = object : CustomTarget<Drawable>(200, 200) {
            override fun onResourceReady(resource: Drawable, transition: Transition<in Drawable>?) =
                setChipIcon(resource)

            override fun onLoadCleared(placeholder: Drawable?) {
                setChipIcon(placeholder)
            }

            override fun onLoadFailed(errorDrawable: Drawable?) {
                setChipIcon(errDrawable)
            }

            override fun onLoadStarted(placeholder: Drawable?) {
                setChipIcon(placeholder)
            }
        }
        // Clearing the earlier request stops a slower previous load from replacing the new icon
        // when it finishes.
        target?.let { Glide.with(this).clear(it) }
        loader.error(errDrawable).into(t)
        target = t
        return isUrl
    }
}
