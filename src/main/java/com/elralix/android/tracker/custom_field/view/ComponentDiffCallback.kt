package com.elralix.android.tracker.custom_field.view

import androidx.recyclerview.widget.DiffUtil

/**
 * Same item: same kind of component for the same field; same contents: equal components.
 */
class ComponentDiffCallback : DiffUtil.ItemCallback<FieldViewComponent>() {
    /**
     * The class is compared as well, so two kinds of row for one field id are never treated as the
     * same item.
     */
    override fun areItemsTheSame(oldItem: FieldViewComponent, newItem: FieldViewComponent): Boolean =
        oldItem.javaClass == newItem.javaClass && oldItem.fieldId == newItem.fieldId

    /**
     * This relies on each subclass's equals covering everything it shows.
     */
    override fun areContentsTheSame(oldItem: FieldViewComponent, newItem: FieldViewComponent): Boolean =
        oldItem == newItem
}
