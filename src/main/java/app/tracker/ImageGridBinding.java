package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout custom_field_image (written by hand; the build has no view-binding generator).
 */
public final class ImageGridBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final Flow flow;

  public final ConstraintLayout imageGrid;

  public final TextView title;

  private ImageGridBinding(LinearLayout rootView, Flow flow, ConstraintLayout imageGrid, TextView title) {
    this.rootView = rootView;
    this.flow = flow;
    this.imageGrid = imageGrid;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static ImageGridBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.flow;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = R.id.imageGrid;
      ConstraintLayout imageGrid = ViewBindings.findChildViewById(rootView, id);
      if (imageGrid == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new ImageGridBinding((LinearLayout) rootView, flow, imageGrid, title);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
