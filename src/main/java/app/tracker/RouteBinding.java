/*
 * Binds the route_details_item row to typed fields: bind looks up the status text and icon, the
 * description container and the description text with findViewById, which also searches the root
 * itself. The root is kept as a plain View, so no root type is required.
 */
package app.tracker;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elralix.xgps.tracker.R;

/** View binding of layout route_details_item (the route header row of RouteAdapter). */
public final class RouteBinding implements ViewBinding {
    private final View rootView;
    public final TextView statusText;
    public final ImageView statusIcon;
    public final View descriptionContainer;
    public final TextView descriptionText;

    private RouteBinding(View rootView, TextView statusText, ImageView statusIcon,
                         View descriptionContainer, TextView descriptionText) {
        this.rootView = rootView;
        this.statusText = statusText;
        this.statusIcon = statusIcon;
        this.descriptionContainer = descriptionContainer;
        this.descriptionText = descriptionText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static RouteBinding bind(View rootView) {
        TextView statusText = rootView.findViewById(R.id.statusText);
        ImageView statusIcon = rootView.findViewById(R.id.statusIcon);
        View descriptionContainer = rootView.findViewById(R.id.descriptionContainer);
        TextView descriptionText = rootView.findViewById(R.id.descriptionText);
        // All four lookups run before this check, and any null throws one NullPointerException
        // that does not say which view is missing.
        if (statusText == null || statusIcon == null || descriptionContainer == null || descriptionText == null) {
            throw new NullPointerException("Missing required view in route_details_item");
        }
        return new RouteBinding(rootView, statusText, statusIcon, descriptionContainer, descriptionText);
    }
}
