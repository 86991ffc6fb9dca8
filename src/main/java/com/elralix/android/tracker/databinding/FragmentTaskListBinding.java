/*
 * Binds the task list layout's six views to typed fields, through the same bind-then-getRoot
 * pattern as the other bindings. bind looks each view up with findViewById on the root and checks
 * them all in one test. Any absence throws one fixed message that does not name the missing view.
 * The root is kept as a plain View with no cast.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.Spinner;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.elralix.android.tracker.view.recycler.RecyclerViewEmptySupport;
import com.elralix.xgps.tracker.R;

/** View binding of layout fragment_task_list (TaskListFragment). */
public final class FragmentTaskListBinding implements ViewBinding {
    private final View rootView;
    public final SwipeRefreshLayout swipeRefresh;
    public final View filterButton;
    public final View sortButton;
    public final Spinner periodSpinner;
    public final RecyclerViewEmptySupport recyclerView;
    public final View emptyView;

    /**
     * Private, so bind is the only way in, and it passes only non-null views.
     */
    private FragmentTaskListBinding(View rootView, SwipeRefreshLayout swipeRefresh, View filterButton,
                                    View sortButton, Spinner periodSpinner,
                                    RecyclerViewEmptySupport recyclerView, View emptyView) {
        this.rootView = rootView;
        this.swipeRefresh = swipeRefresh;
        this.filterButton = filterButton;
        this.sortButton = sortButton;
        this.periodSpinner = periodSpinner;
        this.recyclerView = recyclerView;
        this.emptyView = emptyView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static FragmentTaskListBinding bind(View rootView) {
        // findViewById searches the root itself and its descendants and returns null when nothing
        // has the id. All six lookups run before any check.
        SwipeRefreshLayout swipeRefresh = rootView.findViewById(R.id.swipeRefresh);
        View filterButton = rootView.findViewById(R.id.filterButton);
        View sortButton = rootView.findViewById(R.id.sortButton);
        Spinner periodSpinner = rootView.findViewById(R.id.periodSpinner);
        RecyclerViewEmptySupport recyclerView = rootView.findViewById(R.id.recyclerView);
        View emptyView = rootView.findViewById(R.id.emptyView);
        // A single combined check: whichever view is absent, the same message is thrown, so the
        // failing id must be traced in the layout by hand.
        if (swipeRefresh == null || filterButton == null || sortButton == null || periodSpinner == null
                || recyclerView == null || emptyView == null) {
            throw new NullPointerException("Missing required view in fragment_task_list");
        }
        // rootView is stored as given, so this binding works with any root type, unlike the
        // LinearLayout cast in the other bindings.
        return new FragmentTaskListBinding(rootView, swipeRefresh, filterButton, sortButton,
                periodSpinner, recyclerView, emptyView);
    }
}
