/*
 * Binds the custom_field_round_avatar layout: bind finds the avatar image, then the label and the
 * text views under the root, and wraps them with the root. The first lookup that comes back null
 * stops the search, and its resource name is put into a NullPointerException.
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
 * View binding of the layout custom_field_round_avatar (written by hand; the build has no view-binding generator).
 */
public final class RoundAvatarBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final ImageView avatar;

  public final TextView label;

  public final TextView text;

  private RoundAvatarBinding(LinearLayout rootView, ImageView avatar, TextView label, TextView text) {
    this.rootView = rootView;
    this.avatar = avatar;
    this.label = label;
    this.text = text;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static RoundAvatarBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.avatar;
      ImageView avatar = ViewBindings.findChildViewById(rootView, id);
      if (avatar == null) {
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

      // The root is cast to LinearLayout, so binding a view of another type throws
      // ClassCastException even when all three children exist.
      return new RoundAvatarBinding((LinearLayout) rootView, avatar, label, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
