/*
 * View binding for a LinearLayout root that holds two TextViews. bind looks up each child by ID
 * and returns a binding holding all three views. If a lookup fails, it throws instead and names
 * the missing ID.
 */
package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elralix.xgps.tracker.R;

public final class FormHeaderBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final TextView formDescription;

  public final TextView formHeader;

  private FormHeaderBinding(LinearLayout rootView, TextView formDescription,
      TextView formHeader) {
    this.rootView = rootView;
    this.formDescription = formDescription;
    this.formHeader = formHeader;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormHeaderBinding bind(View rootView) {
    int id;
    // The labeled block sends either failed lookup to the shared error path, and id still holds
    // the ID being looked up. For example, if formDescription is found but formHeader is not, the
    // message names formHeader.
    missingId: {
      id = R.id.formDescription;
      TextView formDescription = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formDescription == null) {
        break missingId;
      }

      id = R.id.formHeader;
      TextView formHeader = (TextView) ViewBindings.findChildViewById(rootView, id);
      if (formHeader == null) {
        break missingId;
      }

      // Reached only when both children were found; the cast requires the passed root to be a
      // LinearLayout.
      return new FormHeaderBinding((LinearLayout) rootView, formDescription, formHeader);
    }
    // Converts the numeric ID into its resource name so that the exception message is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
