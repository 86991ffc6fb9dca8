/*
 * Binds a custom field row whose root is a LinearLayout holding a ChipGroup of values and a label
 * TextView. bind looks up both children and builds the binding only when both exist; otherwise it
 * throws.
 */
package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;
import com.google.android.material.chip.ChipGroup;

/**
 * View binding of the layout custom_field_multi_avatar (written by hand; the build has no view-binding generator).
 */
public final class MultiAvatarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ChipGroup fieldValue;

  public final TextView label;

  private MultiAvatarBinding(LinearLayout rootView, ChipGroup fieldValue, TextView label) {
    this.rootView = rootView;
    this.fieldValue = fieldValue;
    this.label = label;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static MultiAvatarBinding bind(View rootView) {
    int id;
    // id is set before each lookup, so after a break it names the first missing view, the chip
    // group before the label. The root must be a LinearLayout, or the cast throws.
    missingId: {
      id = R.id.fieldValue;
      ChipGroup fieldValue = ViewBindings.findChildViewById(rootView, id);
      if (fieldValue == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      return new MultiAvatarBinding((LinearLayout) rootView, fieldValue, label);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
