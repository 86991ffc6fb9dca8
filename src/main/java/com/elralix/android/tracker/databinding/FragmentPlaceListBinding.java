/*
 * Binds the views of a list layout that holds a search field, a sort button, a refreshable list
 * and an empty view to typed fields. Callers inflate the layout and pass its root to bind, which
 * looks up five required children by id. On the first one it cannot find, bind throws with that
 * id's resource name. Otherwise it builds the binding with the root cast to LinearLayout, and
 * getRoot hands that root back. The fields are final, so a binding keeps the same views for its
 * whole life.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.LinearLayout;
import androidx.appcompat.widget.SearchView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.android.tracker.view.recycler.RecyclerViewEmptySupport;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout fragment_place_list (written by hand; the build has no view-binding generator).
 */
public final class FragmentPlaceListBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final View emptyView;

  public final SearchView filterField;

  public final RecyclerViewEmptySupport placeList;

  public final View sortButton;

  public final SwipeRefreshLayout swipeRefresh;

  /**
   * Private, so bind is the only way to get an instance, and every field is known to be non-null.
   */
  private FragmentPlaceListBinding(LinearLayout rootView, View emptyView, SearchView filterField, RecyclerViewEmptySupport placeList, View sortButton, SwipeRefreshLayout swipeRefresh) {
    this.rootView = rootView;
    this.emptyView = emptyView;
    this.filterField = filterField;
    this.placeList = placeList;
    this.sortButton = sortButton;
    this.swipeRefresh = swipeRefresh;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FragmentPlaceListBinding bind(View rootView) {
    int id;
    // The labelled block lets each failed lookup jump straight to the error path. Because id is
    // set before each lookup, it always holds the id of the view that was not found.
    missingId: {
      id = R.id.emptyView;
      View emptyView = ViewBindings.findChildViewById(rootView, id);
      if (emptyView == null) {
        break missingId;
      }

      id = R.id.filterField;
      SearchView filterField = ViewBindings.findChildViewById(rootView, id);
      if (filterField == null) {
        break missingId;
      }

      id = R.id.placeList;
      RecyclerViewEmptySupport placeList = ViewBindings.findChildViewById(rootView, id);
      if (placeList == null) {
        break missingId;
      }

      id = R.id.sortButton;
      View sortButton = ViewBindings.findChildViewById(rootView, id);
      if (sortButton == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = ViewBindings.findChildViewById(rootView, id);
      if (swipeRefresh == null) {
        break missingId;
      }

      // Reached only when all five lookups succeeded. The cast throws ClassCastException if the
      // layout's root is not a LinearLayout.
      return new FragmentPlaceListBinding((LinearLayout) rootView, emptyView, filterField, placeList, sortButton, swipeRefresh);
    }
    // getResourceName turns the int id back into its full package:type/name form, so the message
    // names the missing view rather than a bare number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
