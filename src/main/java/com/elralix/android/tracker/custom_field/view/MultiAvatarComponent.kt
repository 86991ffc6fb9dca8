/*
 * Shows a labelled field as a group of chips, one per entry, each loading its avatar through
 * GlideChip with a shared default round drawable as fallback. bindView rebuilds the chip list from
 * entries on every bind. It caps the list at SHOW_MAX and adds one summary chip for the rest.
 * clearView runs when the row is recycled: it strips chip icons and cancels their Glide loads.
 * equals and hashCode compare entries on top of the base fields.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.View
import com.bumptech.glide.Glide
import com.google.android.material.chip.ChipGroup
import com.elralix.xgps.tracker.R
import androidx.core.content.res.ResourcesCompat
import app.tracker.KeyboardHelper
import app.tracker.MultiAvatarBinding

class MultiAvatarComponent(
        fieldId: String,
        label: String,
        val iconId:Int = R.drawable.ic_description,
        val entries: List<Entry>) : FieldEntryComponent(fieldId, label) {

    override val layoutId: Int
        get() = R.layout.custom_field_multi_avatar

    override fun bindView(view: View) {
        val b = MultiAvatarBinding.bind(view)
        b.label.visibility = if (label.isNotEmpty()) View.VISIBLE else View.GONE
        b.label.text = label
        // Recycled views keep the chips from their last bind, so those chips are removed before
        // the list is rebuilt.
        b.fieldValue.removeAllViews()
        val def = ResourcesCompat.getDrawable(view.context.resources, R.drawable.employee_icon_default_round, null)
        val andNMore = entries.size > SHOW_MAX

        val shortEntries=entries.take(SHOW_MAX)
        for (entry in shortEntries){
            val chip = GlideChip(view.context)
            // The flag returned by setIconUrl decides whether a tap on this chip opens the avatar;
            // when it is false the listener does nothing.
            val isAvatarClickable =chip.setIconUrl(entry.iconImageRes, entry.avatarFileName, def)
            chip.setOnClickListener {
                if(isAvatarClickable){
                    KeyboardHelper.findActivity(view)?.let { activity ->
                        KeyboardHelper.openAvatar(
                                activity,
                                entry.avatarFileName!!,
                        )
                    }
                }
            }
            chip.text = entry.text
            b.fieldValue.addView(chip)
        }

        if(andNMore){
            val chip = GlideChip (view.context)
            // With 23 entries, 20 chips come from shortEntries and this chip formats andNMore with
            // 23 - 20 = 3; it gets no icon or click handler.
            chip.text = view.context.getString(R.string.andNMore, entries.size-SHOW_MAX)
            b.fieldValue.addView(chip)
        }

    }


    override fun clearView(containerView: View) {
        val chipGroup:ChipGroup = containerView.findViewById<ChipGroup>(R.id.fieldValue)
        for( i in 0 until chipGroup.childCount){
            (chipGroup.getChildAt(i) as? GlideChip)?.let {
                it.chipIcon = null
                val target = it.target
                if(target!=null) {
                    // Clearing the target cancels any load still in flight, so it cannot set an
                    // icon on a chip that another row reuses later.
                    Glide.with(containerView.context).clear(target)
                    it.target = null
                }
            }
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false
        if (!super.equals(other)) return false

        other as MultiAvatarComponent

        if (entries != other.entries) return false

        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + entries.hashCode()
        return result
    }

}

private const val SHOW_MAX: Int=20
