package app.tracker

import androidx.recyclerview.widget.DiffUtil
import com.elralix.android.tracker.place.entity.Place

/**
 * Places are the same item when their ids match and unchanged when they are equal.
 */
class PlaceDiffCallback : DiffUtil.ItemCallback<Place>() {
    override fun areItemsTheSame(oldItem: Place, newItem: Place): Boolean = oldItem.id == newItem.id

    /**
     * This is asked only for items with equal ids. Any unequal content redraws the row.
     */
    override fun areContentsTheSame(oldItem: Place, newItem: Place): Boolean = oldItem == newItem
}
