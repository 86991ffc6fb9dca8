/*
 * Wraps an inflated file-field row and its four child views, found once in bind and then read
 * through public final fields. bind looks the ids up in order. At the first one not found, it
 * leaves the labeled block and throws with that view's resource name.
 */
package app.tracker;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the task_form_field_file layout: the views the field row uses, looked up by id.
 */
public final class TaskFormFileLayoutBinding implements ViewBinding {
  private final View rootView;

  public final Button addFileButton;

  public final TextView hintsView;

  public final LinearLayout uploadedFilesContainer;

  public final LinearLayout uploadsContainer;

  private TaskFormFileLayoutBinding(View rootView, Button addFileButton, TextView hintsView, LinearLayout uploadedFilesContainer, LinearLayout uploadsContainer) {
    this.rootView = rootView;
    this.addFileButton = addFileButton;
    this.hintsView = hintsView;
    this.uploadedFilesContainer = uploadedFilesContainer;
    this.uploadsContainer = uploadsContainer;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TaskFormFileLayoutBinding bind(View rootView) {
    // Holds the id last tried, so after a break it names the missing view; when hintsView is
    // absent, id still equals R.id.hintsView.
    int id;
    missingId: {
      id = R.id.addFileButton;
      Button addFileButton = rootView.findViewById(id);
      if (addFileButton == null) {
        break missingId;
      }

      id = R.id.hintsView;
      TextView hintsView = rootView.findViewById(id);
      if (hintsView == null) {
        break missingId;
      }

      id = R.id.uploadedFilesContainer;
      LinearLayout uploadedFilesContainer = rootView.findViewById(id);
      if (uploadedFilesContainer == null) {
        break missingId;
      }

      id = R.id.uploadsContainer;
      LinearLayout uploadsContainer = rootView.findViewById(id);
      if (uploadsContainer == null) {
        break missingId;
      }

      // Reached only when all four lookups found a view, so every public field is non-null.
      return new TaskFormFileLayoutBinding(rootView, addFileButton, hintsView, uploadedFilesContainer, uploadsContainer);
    }
    // getResourceName turns the numeric id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
