/*
 * Wraps the task form's CoordinatorLayout root and its fieldList RecyclerView; bind is the only
 * factory, so callers inflate the layout and pass its root. A missing fieldList throws
 * NullPointerException naming the resource. A root of another type throws ClassCastException at
 * the cast.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout activity_task_form (written by hand; the build has no view-binding generator).
 */
public final class ActivityTaskFormBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final RecyclerView fieldList;

  private ActivityTaskFormBinding(CoordinatorLayout rootView, RecyclerView fieldList) {
    this.rootView = rootView;
    this.fieldList = fieldList;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static ActivityTaskFormBinding bind(View rootView) {
    // Set before the lookup so the error path below can turn it into a resource name.
    int id;
    missingId: {
      id = R.id.fieldList;
      RecyclerView fieldList = ViewBindings.findChildViewById(rootView, id);
      if (fieldList == null) {
        break missingId;
      }

      return new ActivityTaskFormBinding((CoordinatorLayout) rootView, fieldList);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
