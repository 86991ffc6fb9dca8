/*
 * Holds the seven child views of one file upload row, each found by id in bind and exposed as a
 * public final field, with getRoot returning the view bind was given. bind tries the ids in a
 * fixed order, listItem first and deleteButton last, and stops at the first one it cannot find.
 */
package app.tracker;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import com.elralix.xgps.tracker.R;

/**
 * View binding of the task_form_file_upload_item layout: the views the field row uses, looked up by id.
 */
public final class TaskFormFileUploadItemBinding implements ViewBinding {
  private final View rootView;

  public final View listItem;

  public final ImageView icon;

  public final TextView name;

  public final TextView size;

  public final TextView status;

  public final ImageButton repeatButton;

  public final ImageButton deleteButton;

  private TaskFormFileUploadItemBinding(View rootView, View listItem, ImageView icon, TextView name, TextView size, TextView status, ImageButton repeatButton, ImageButton deleteButton) {
    this.rootView = rootView;
    this.listItem = listItem;
    this.icon = icon;
    this.name = name;
    this.size = size;
    this.status = status;
    this.repeatButton = repeatButton;
    this.deleteButton = deleteButton;
  }

  @Override
  public View getRoot() {
    return rootView;
  }

  public static TaskFormFileUploadItemBinding bind(View rootView) {
    // id keeps the last id tried. If status is missing, the break leaves id at R.id.status, the
    // exception names that view, and the views after it are never looked up.
    int id;
    missingId: {
      id = R.id.listItem;
      // listItem is typed as a plain View, so a view of any class with that id passes the lookup.
      View listItem = rootView.findViewById(id);
      if (listItem == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = rootView.findViewById(id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.name;
      TextView name = rootView.findViewById(id);
      if (name == null) {
        break missingId;
      }

      id = R.id.size;
      TextView size = rootView.findViewById(id);
      if (size == null) {
        break missingId;
      }

      id = R.id.status;
      TextView status = rootView.findViewById(id);
      if (status == null) {
        break missingId;
      }

      id = R.id.repeatButton;
      ImageButton repeatButton = rootView.findViewById(id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.deleteButton;
      ImageButton deleteButton = rootView.findViewById(id);
      if (deleteButton == null) {
        break missingId;
      }

      // Only reached when none of the seven lookups returned null.
      return new TaskFormFileUploadItemBinding(rootView, listItem, icon, name, size, status, repeatButton, deleteButton);
    }
    // A layout lacking a required id ends here, with the id's resource name in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
