/*
 * Binds the general-options fragment's CoordinatorLayout root with the schedule and tracker
 * switches and the snackbar anchor. bind nests one null check per view instead of using a labeled
 * block. A view is searched only after the one before it was found.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elralix.android.tracker.view.OptionsSwitchItemView;
import com.elralix.xgps.tracker.R;

/**
 * View binding of R.layout.fragment_gen_options: the tracker and schedule switches and the
 * snackbar anchor.
 */
public final class FragmentGenOptionsBinding implements ViewBinding {

    private final CoordinatorLayout rootView;

    public final OptionsSwitchItemView scheduleSwitch;

    public final FrameLayout snackbarAnchor;

    public final OptionsSwitchItemView trackerSwitch;

    private FragmentGenOptionsBinding(CoordinatorLayout rootView, OptionsSwitchItemView scheduleSwitch, FrameLayout snackbarAnchor, OptionsSwitchItemView trackerSwitch) {
        this.rootView = rootView;
        this.scheduleSwitch = scheduleSwitch;
        this.snackbarAnchor = snackbarAnchor;
        this.trackerSwitch = trackerSwitch;
    }

    @Override
    public CoordinatorLayout getRoot() {
        return rootView;
    }

    public static FragmentGenOptionsBinding bind(View rootView) {
        // id is set to each view's id before its lookup, so on failure it is the first view found
        // missing, in the order scheduleSwitch, snackbarAnchor, trackerSwitch.
        int id;
        id = R.id.scheduleSwitch;
        OptionsSwitchItemView scheduleSwitch = ViewBindings.findChildViewById(rootView, id);
        if (scheduleSwitch != null) {
            id = R.id.snackbarAnchor;
            FrameLayout snackbarAnchor = ViewBindings.findChildViewById(rootView, id);
            if (snackbarAnchor != null) {
                id = R.id.trackerSwitch;
                OptionsSwitchItemView trackerSwitch = ViewBindings.findChildViewById(rootView, id);
                if (trackerSwitch != null) {
                    // The root must be a CoordinatorLayout, or the cast throws ClassCastException.
                    return new FragmentGenOptionsBinding((CoordinatorLayout) rootView, scheduleSwitch, snackbarAnchor, trackerSwitch);
                }
            }
        }
        // Reached only when a lookup returned null; the message carries that view's resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
