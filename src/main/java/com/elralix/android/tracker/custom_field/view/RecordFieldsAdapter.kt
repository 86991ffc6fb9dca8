/*
 * Feeds field components into a RecyclerView. Each component's layoutId serves as the view type
 * and as the layout to inflate, so rows with the same layout share recycled views. Each holder
 * remembers the component it bound. When the row is recycled, that same component's clearView runs
 * on the view before the holder is reused.
 */
package com.elralix.android.tracker.custom_field.view

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import org.koin.core.component.KoinComponent

class RecordFieldsAdapter : ListAdapter<FieldViewComponent,
        RecordFieldsAdapter.ComponentListViewHolder>(ComponentDiffCallback()), KoinComponent {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ComponentListViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(viewType, parent, false)
         return ComponentListViewHolder(view)
    }

    override fun onBindViewHolder(holder: ComponentListViewHolder, position: Int) {
        val component = getItem(position)
        holder.bind(component)
    }

    override fun onViewRecycled(holder: ComponentListViewHolder) {
        holder.unbind()
    }

    override fun getItemViewType(position: Int): Int {
        return getItem(position).layoutId
    }


    inner class ComponentListViewHolder(private val containerView: View) : RecyclerView.ViewHolder(containerView) {

        /**
         * bind sets this and unbind resets it to null, so clearView runs at most once per bind.
         */
        private var component:FieldViewComponent?=null

        fun bind(component: FieldViewComponent) {
            this.component = component
            component.bindView(containerView)
        }

         fun unbind() {
             component?.clearView(containerView)
             component = null
         }

    }
}
