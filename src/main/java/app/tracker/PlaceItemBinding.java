/*
 * Binds the place_item row to typed fields: bind looks up the address and label text views and the
 * place avatar image under the given root, in that order, and keeps them with the root. A layout
 * lacking any of them fails at bind time with a NullPointerException naming the first missing id.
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
 * View binding of the layout place_item (written by hand; the build has no view-binding generator).
 */
public final class PlaceItemBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView address;

  public final TextView label;

  public final ImageView placeAvatar;

  private PlaceItemBinding(LinearLayout rootView, TextView address, TextView label, ImageView placeAvatar) {
    this.rootView = rootView;
    this.address = address;
    this.label = label;
    this.placeAvatar = placeAvatar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static PlaceItemBinding bind(View rootView) {
    int id;
    // Each lookup sets id first, so breaking out of this block leaves id on the view that was not
    // found; the block returns only when all three are found.
    missingId: {
      id = R.id.address;
      TextView address = ViewBindings.findChildViewById(rootView, id);
      if (address == null) {
        break missingId;
      }

      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }

      id = R.id.placeAvatar;
      ImageView placeAvatar = ViewBindings.findChildViewById(rootView, id);
      if (placeAvatar == null) {
        break missingId;
      }

      return new PlaceItemBinding((LinearLayout) rootView, address, label, placeAvatar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
