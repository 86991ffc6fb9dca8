package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the layout custom_field_form (written by hand; the build has no view-binding generator).
 */
public final class FormFieldBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final CardView formCard;

  public final TextView formLabel;

  public final TextView formStatus;

  public final TextView title;

  private FormFieldBinding(LinearLayout rootView, CardView formCard, TextView formLabel, TextView formStatus, TextView title) {
    this.rootView = rootView;
    this.formCard = formCard;
    this.formLabel = formLabel;
    this.formStatus = formStatus;
    this.title = title;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static FormFieldBinding bind(View rootView) {
    int id;
    // A labeled block: each missing view breaks out with id set to it, so the error names the
    // first view that is missing.
    missingId: {
      id = R.id.formCard;
      // findChildViewById searches only the descendants of rootView, never rootView itself.
      CardView formCard = ViewBindings.findChildViewById(rootView, id);
      if (formCard == null) {
        break missingId;
      }

      id = R.id.formLabel;
      TextView formLabel = ViewBindings.findChildViewById(rootView, id);
      if (formLabel == null) {
        break missingId;
      }

      id = R.id.formStatus;
      TextView formStatus = ViewBindings.findChildViewById(rootView, id);
      if (formStatus == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new FormFieldBinding((LinearLayout) rootView, formCard, formLabel, formStatus, title);
    }
    // getResourceName gives the full name in the form package:id/entry.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
