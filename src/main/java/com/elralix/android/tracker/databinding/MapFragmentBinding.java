/*
 * Binds the map screen's views to typed fields: a check-in MaterialButton, three TextViews and the
 * FrameLayout that hosts the map. bind looks up the five required children of the given root in a
 * fixed order and stops at the first one that is absent. It then throws with that view's resource
 * name. When all are present, it wraps them with the root cast to LinearLayout, which getRoot
 * returns.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;
import com.google.android.material.button.MaterialButton;

/**
 * View binding of the layout map_fragment (written by hand; the build has no view-binding generator).
 */
public final class MapFragmentBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final MaterialButton checkinButton;

  public final TextView lbsIndicator;

  public final FrameLayout mapFragmentContainer;

  public final TextView mapLegalNotice;

  public final TextView timeWarningText;

  private MapFragmentBinding(LinearLayout rootView, MaterialButton checkinButton, TextView lbsIndicator, FrameLayout mapFragmentContainer, TextView mapLegalNotice, TextView timeWarningText) {
    this.rootView = rootView;
    this.checkinButton = checkinButton;
    this.lbsIndicator = lbsIndicator;
    this.mapFragmentContainer = mapFragmentContainer;
    this.mapLegalNotice = mapLegalNotice;
    this.timeWarningText = timeWarningText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MapFragmentBinding bind(View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the id that failed, and
    // that id feeds the error message after the block.
    missingId: {
      id = R.id.checkinButton;
      MaterialButton checkinButton = ViewBindings.findChildViewById(rootView, id);
      if (checkinButton == null) {
        break missingId;
      }

      id = R.id.lbsIndicator;
      TextView lbsIndicator = ViewBindings.findChildViewById(rootView, id);
      if (lbsIndicator == null) {
        break missingId;
      }

      // The resource id uses an underscored name while the field is camel case. A rename in the
      // layout has to change this line, not the field.
      id = R.id.map_fragment_container;
      FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapFragmentContainer == null) {
        break missingId;
      }

      id = R.id.mapLegalNotice;
      TextView mapLegalNotice = ViewBindings.findChildViewById(rootView, id);
      if (mapLegalNotice == null) {
        break missingId;
      }

      id = R.id.timeWarningText;
      TextView timeWarningText = ViewBindings.findChildViewById(rootView, id);
      if (timeWarningText == null) {
        break missingId;
      }

      // Only reached with all five views found. The cast fails with ClassCastException if the
      // layout's root is not a LinearLayout.
      return new MapFragmentBinding((LinearLayout) rootView, checkinButton, lbsIndicator, mapFragmentContainer, mapLegalNotice, timeWarningText);
    }
    // Converts the failing int id to its full resource name, so the exception names the view
    // instead of a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
