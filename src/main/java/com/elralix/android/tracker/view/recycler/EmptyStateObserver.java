/*
 * Listens to a RecyclerViewEmptySupport adapter and, on a full change, an insert or a remove,
 * reads the item count. Zero items shows the empty view and hides the list; any other count does
 * the reverse. Nothing happens while either the adapter or the empty view is null.
 */
package com.elralix.android.tracker.view.recycler;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import kotlin.jvm.internal.Intrinsics;

/**
 * Keeps the empty view and the list mutually exclusive after every adapter change.
 */
public final class EmptyStateObserver extends RecyclerView.AdapterDataObserver {
  /**
   * The list whose adapter is observed and whose visibility is switched.
   */
  final RecyclerViewEmptySupport emptySupport;

  EmptyStateObserver(RecyclerViewEmptySupport emptySupport) {
    super();
    this.emptySupport = emptySupport;
  }

  private final void updateEmptyState() {
    final RecyclerView.Adapter adapter = emptySupport.getAdapter();
    if (adapter != null && emptySupport.emptyView != null) {
      if (adapter.getItemCount() == 0) {
          View view = emptySupport.emptyView;
          Intrinsics.checkNotNull(view);
          // updateEmptyView is called only when the empty view is about to change from hidden to
          // shown, not on every notification.
          if (view.getVisibility() != View.VISIBLE) {
            emptySupport.updateEmptyView();
          }
          view = emptySupport.emptyView;
          Intrinsics.checkNotNull(view);
          view.setVisibility(View.VISIBLE);
          // GONE rather than INVISIBLE, so the hidden list takes no layout space.
          emptySupport.setVisibility(View.GONE);
      } else {
          View view = emptySupport.emptyView;
          Intrinsics.checkNotNull(view);
          // Same test for the opposite change: update only when the empty view is about to hide.
          if (view.getVisibility() != View.GONE) {
            emptySupport.updateEmptyView();
          }
          view = emptySupport.emptyView;
          Intrinsics.checkNotNull(view);
          view.setVisibility(View.GONE);
          emptySupport.setVisibility(View.VISIBLE);
      }
    }
  }

  @Override
  public void onChanged() {
    updateEmptyState();
  }

  @Override
  public void onItemRangeInserted(int positionStart, int itemCount) {
    updateEmptyState();
  }

  @Override
  public void onItemRangeRemoved(int positionStart, int itemCount) {
    updateEmptyState();
  }
}
