/*
 * Wraps the route-details root and its RecyclerView; bind is the only factory, so callers inflate
 * the layout and hand it the root. The root stays a plain View with no cast. An absent
 * recyclerView throws NullPointerException with that fixed name rather than a looked-up resource
 * name.
 */
package com.elralix.android.tracker.databinding;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.elralix.xgps.tracker.R;

/** View binding of layout activity_route_details (RouteDetailsActivity). */
public final class ActivityRouteDetailsBinding implements ViewBinding {
    private final View rootView;
    public final RecyclerView recyclerView;

    private ActivityRouteDetailsBinding(View rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static ActivityRouteDetailsBinding bind(View rootView) {
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        if (recyclerView == null) {
            throw new NullPointerException("Missing required view with ID: recyclerView");
        }
        return new ActivityRouteDetailsBinding(rootView, recyclerView);
    }
}
