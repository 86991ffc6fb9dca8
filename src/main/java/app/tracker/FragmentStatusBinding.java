package app.tracker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elralix.xgps.tracker.R;
import com.linearlistview.LinearListView;

/**
 * View binding of R.layout.fragment_status: the hint above the list and the status list.
 */
public final class FragmentStatusBinding implements ViewBinding {

    private final FrameLayout rootView;

    public final TextView statusHint;

    public final LinearListView statusList;

    private FragmentStatusBinding(FrameLayout rootView, TextView statusHint, LinearListView statusList) {
        this.rootView = rootView;
        this.statusHint = statusHint;
        this.statusList = statusList;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentStatusBinding bind(View rootView) {
        int id;
        id = R.id.statusHint;
        TextView statusHint = ViewBindings.findChildViewById(rootView, id);
        if (statusHint != null) {
            id = R.id.statusList;
            LinearListView statusList = ViewBindings.findChildViewById(rootView, id);
            if (statusList != null) {
                return new FragmentStatusBinding((FrameLayout) rootView, statusHint, statusList);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
