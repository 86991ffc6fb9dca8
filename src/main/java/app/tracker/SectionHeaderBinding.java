/*
 * Binds the custom_field_section_header layout: bind finds the label text view, then the separator
 * and spacer views, under the root and wraps them with the root cast to LinearLayout. The
 * separator and spacer are kept as plain Views, so any view type with those ids is accepted.
 */
package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout custom_field_section_header (written by hand; the build has no view-binding generator).
 */
public final class SectionHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView label;

  public final View separator;

  public final View spacer;

  private SectionHeaderBinding(LinearLayout rootView, TextView label, View separator, View spacer) {
    this.rootView = rootView;
    this.label = label;
    this.separator = separator;
    this.spacer = spacer;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SectionHeaderBinding bind(View rootView) {
    int id;
    // id is set before each lookup and survives the break, so the failure message below names the
    // resource of the view that was not found.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.separator;
      View separator = ViewBindings.findChildViewById(rootView, id);
      if (separator == null) {
        break missingId;
      }

      id = R.id.spacer;
      View spacer = ViewBindings.findChildViewById(rootView, id);
      if (spacer == null) {
        break missingId;
      }

      return new SectionHeaderBinding((LinearLayout) rootView, label, separator, spacer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
