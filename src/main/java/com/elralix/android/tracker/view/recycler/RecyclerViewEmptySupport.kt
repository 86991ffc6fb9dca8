/*
 * Keeps one observer attached to whichever adapter is set and notifies it at once on each
 * setAdapter call. updateEmptyView passes the empty view's root to EmptyViewHelper.
 */
package com.elralix.android.tracker.view.recycler

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.tracker.EmptyViewHelper

class RecyclerViewEmptySupport(context: Context?, attrs: AttributeSet?) : RecyclerView(context!!, attrs) {

  @JvmField
  var emptyView: View? = null

  private val adapterObserver: AdapterDataObserver = EmptyStateObserver(this)

  override fun setAdapter(adapter: Adapter<*>?) {
    this.adapter?.unregisterAdapterDataObserver(adapterObserver)
    super.setAdapter(adapter)
    // The observer moves from the previous adapter to the new one.
    adapter?.registerAdapterDataObserver(adapterObserver)
    // Called directly so the empty state reflects the new adapter, or a null one, without waiting
    // for a data change.
    adapterObserver.onChanged()
  }

  fun updateEmptyView() {
    // emptyView must be set before this is called.
    if (emptyView!!.rootView is ViewGroup) {
      EmptyViewHelper.update(emptyView!!.rootView as ViewGroup)
    }
  }
}
