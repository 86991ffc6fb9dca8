/*
 * Binds the task_form_field_signature row: bind finds the add-sign button, the preview image, the
 * status text and the erase and repeat image buttons in that order, and wraps them with the root.
 * The root stays a plain View, so the layout may use any root type. The lookups use findViewById,
 * which also matches the root itself.
 */
package app.tracker;

import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the task_form_field_signature layout: the views the field row uses, looked up by id.
 */
public final class SignatureFieldBinding implements ViewBinding {
  private final View rootView;

  public final Button addSignButton;

  public final ImageView preview;

  public final TextView statusText;

  public final ImageButton eraseButton;

  public final ImageButton repeatButton;

  private SignatureFieldBinding(View rootView, Button addSignButton, ImageView preview, TextView statusText, ImageButton eraseButton, ImageButton repeatButton) {
    this.rootView = rootView;
    this.addSignButton = addSignButton;
    this.preview = preview;
    this.statusText = statusText;
    this.eraseButton = eraseButton;
    this.repeatButton = repeatButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static SignatureFieldBinding bind(View rootView) {
    int id;
    // Each step records its id before searching, so breaking out on the first null lets the code
    // after the block report that view's resource name.
    missingId: {
      id = R.id.addSignButton;
      Button addSignButton = rootView.findViewById(id);
      if (addSignButton == null) {
        break missingId;
      }

      id = R.id.preview;
      ImageView preview = rootView.findViewById(id);
      if (preview == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.eraseButton;
      ImageButton eraseButton = rootView.findViewById(id);
      if (eraseButton == null) {
        break missingId;
      }

      id = R.id.repeatButton;
      ImageButton repeatButton = rootView.findViewById(id);
      if (repeatButton == null) {
        break missingId;
      }

      return new SignatureFieldBinding(rootView, addSignButton, preview, statusText, eraseButton, repeatButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
