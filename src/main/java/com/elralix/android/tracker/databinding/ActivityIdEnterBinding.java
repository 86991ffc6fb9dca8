// View binding of layout/activity_id_enter.xml, written by hand in the form the Android Gradle plugin generates.
package com.elralix.android.tracker.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.elralix.xgps.tracker.R;
import java.lang.NullPointerException;
import java.lang.Override;
import java.lang.String;

/**
 * Holds the id-entry screen's LinearLayout root and four required views, looked up once in bind so
 * callers use the fields directly.
 */
public final class ActivityIdEnterBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText deviceIdInput;

  @NonNull
  public final Button nextButton;

  @NonNull
  public final Button noInviteButton;

  @NonNull
  public final TextView statusText;

  private ActivityIdEnterBinding(@NonNull LinearLayout rootView, @NonNull EditText deviceIdInput, @NonNull Button nextButton, @NonNull Button noInviteButton, @NonNull TextView statusText) {
    this.rootView = rootView;
    this.deviceIdInput = deviceIdInput;
    this.nextButton = nextButton;
    this.noInviteButton = noInviteButton;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityIdEnterBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityIdEnterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The layout is always inflated unattached and added afterwards only when asked;
    // attachToParent true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_id_enter, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityIdEnterBinding bind(@NonNull View rootView) {
    // id is updated before each lookup so that, after a break, it names the view that was not
    // found.
    int id;
    // Views are checked in the order below. The first missing one breaks to the shared error path
    // and is the only one reported.
    missingId: {
      id = R.id.deviceIdInput;
      EditText deviceIdInput = ViewBindings.findChildViewById(rootView, id);
      if (deviceIdInput == null) {
        break missingId;
      }

      id = R.id.nextButton;
      Button nextButton = ViewBindings.findChildViewById(rootView, id);
      if (nextButton == null) {
        break missingId;
      }

      id = R.id.noInviteButton;
      Button noInviteButton = ViewBindings.findChildViewById(rootView, id);
      if (noInviteButton == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      // The cast requires the layout root to be a LinearLayout; any other root throws
      // ClassCastException.
      return new ActivityIdEnterBinding((LinearLayout) rootView, deviceIdInput, nextButton, noInviteButton, statusText);
    }
    // getResourceName gives the id's full package:type/name text for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
