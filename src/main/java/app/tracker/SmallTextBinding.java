/*
 * Binds the custom_field_smalltext layout: bind finds the icon image and the label, text and
 * comment text views under the root, in that order, and keeps them with the root cast to
 * LinearLayout. A layout missing any of the four throws a NullPointerException carrying the
 * resource name of the first one not found.
 */
package app.tracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout custom_field_smalltext (written by hand; the build has no view-binding generator).
 */
public final class SmallTextBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView icon;

  public final TextView label;

  public final TextView text;

  public final TextView comment;

  private SmallTextBinding(LinearLayout rootView, ImageView icon, TextView label, TextView text, TextView comment) {
    this.rootView = rootView;
    this.icon = icon;
    this.label = label;
    this.text = text;
    this.comment = comment;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SmallTextBinding bind(View rootView) {
    int id;
    // Every lookup first stores its id, so when a null breaks out of this block, id still names
    // the view that was missing.
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.text;
      TextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      id = R.id.comment;
      TextView comment = ViewBindings.findChildViewById(rootView, id);
      if (comment == null) {
        break missingId;
      }

      // A root that is not a LinearLayout throws ClassCastException here, after all four children
      // were found.
      return new SmallTextBinding((LinearLayout) rootView, icon, label, text, comment);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
