/*
 * Binds the add tile of the check-in photo list: a LinearLayout root with an add button and a hint
 * text, both required. Callers inflate the layout and pass its root to bind. bind looks the two
 * views up in order and reports the first missing one as a NullPointerException with its resource
 * name.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout checkin_photo_add_item (written by hand; the build has no view-binding generator).
 */
public final class CheckinPhotoAddItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageButton addButton;

  public final TextView hintText;

  private CheckinPhotoAddItemBinding(LinearLayout rootView, ImageButton addButton, TextView hintText) {
    this.rootView = rootView;
    this.addButton = addButton;
    this.hintText = hintText;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static CheckinPhotoAddItemBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.addButton;
      ImageButton addButton = ViewBindings.findChildViewById(rootView, id);
      if (addButton == null) {
        break missingId;
      }

      id = R.id.hintText;
      TextView hintText = ViewBindings.findChildViewById(rootView, id);
      if (hintText == null) {
        break missingId;
      }

      // The root must be a LinearLayout, or this cast throws ClassCastException.
      return new CheckinPhotoAddItemBinding((LinearLayout) rootView, addButton, hintText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
