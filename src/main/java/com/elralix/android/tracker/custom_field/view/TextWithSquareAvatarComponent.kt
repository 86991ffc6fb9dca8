/*
 * Binds a small text field with a label, a line of text and an avatar on the smalltext avatar
 * layout. It matches the round avatar component except that fillIcon gets false as its fourth
 * argument. The avatar's click listener is set on every bind, but it opens the avatar through
 * KeyboardHelper only when fillIcon returned true.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.elralix.xgps.tracker.R
import app.tracker.KeyboardHelper
import app.tracker.SquareAvatarBinding

class TextWithSquareAvatarComponent(
        fieldId: String,
        label: String,
        val text : String,
        @DrawableRes val iconImageRes: Int,
        val avatarFileName: String?
) : FieldEntryComponent(fieldId, label) {


    override val layoutId: Int
        get() = R.layout.custom_field_smalltext_avatar

    override fun bindView(view: View) {
        val b = SquareAvatarBinding.bind(view)
        b.label.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        b.label.text = label
        b.text.text = text
        val isAvatarClickable = IconHelper.fillIcon(b.avatar, iconImageRes, avatarFileName, false, Glide.with(view))
        b.avatar.setOnClickListener {
            // The flag is captured at bind time, so a later bind with another file name installs a
            // fresh listener rather than reusing this one.
            if(isAvatarClickable){
                KeyboardHelper.findActivity(view)?.let { activity ->
                    KeyboardHelper.openAvatar(activity, avatarFileName!!)
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as TextWithSquareAvatarComponent

        if (text != other.text) return false
        if (iconImageRes != other.iconImageRes) return false
        if (avatarFileName != other.avatarFileName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + iconImageRes
        // A null file name adds 0 to the hash, so two components that both lack one hash alike.
        result = 31 * result + (avatarFileName?.hashCode() ?: 0)
        return result
    }

}
