/*
 * Binds a field that shows a label, a line of text and an avatar. IconHelper.fillIcon fills the
 * avatar from a drawable resource and an optional file name, with true as its fourth argument,
 * where the square variant passes false. A tap on the avatar opens it through KeyboardHelper only
 * when fillIcon reported it clickable. equals and hashCode cover text, iconImageRes and
 * avatarFileName beside the base fields.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.View
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.elralix.xgps.tracker.R
import app.tracker.KeyboardHelper
import app.tracker.RoundAvatarBinding

class TextWithRoundAvatarComponent(
        fieldId: String,
        label: String,
        val text : String,
        @DrawableRes val iconImageRes: Int,
        val avatarFileName: String?
) : FieldEntryComponent(fieldId, label) {


    override val layoutId: Int
        get() = R.layout.custom_field_round_avatar

    override fun bindView(view: View) {
        val b = RoundAvatarBinding.bind(view)
        b.label.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        b.label.text = label
        b.text.text = text

        // Glide.with(view) ties the image request to the lifecycle of the view's host.
        val isAvatarClickable = IconHelper.fillIcon(b.avatar, iconImageRes, avatarFileName, true, Glide.with(view))
        b.avatar.setOnClickListener {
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

        other as TextWithRoundAvatarComponent

        if (text != other.text) return false
        if (iconImageRes != other.iconImageRes) return false
        if (avatarFileName != other.avatarFileName) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + text.hashCode()
        result = 31 * result + iconImageRes
        // A null avatarFileName adds 0, matching equals, where two null names compare equal.
        result = 31 * result + (avatarFileName?.hashCode() ?: 0)
        return result
    }

}
