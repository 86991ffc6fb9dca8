/*
 * Holds typed references to the views of an already inflated check-in layout. The static bind
 * method looks up five required children by id, in a fixed order. The first one that is missing
 * aborts binding with an exception, so a caller never receives a partly filled binding.
 */
package app.tracker;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.material.button.MaterialButton;
import com.elralix.xgps.tracker.R;

public final class CheckinLayoutBinding implements ViewBinding {
    private final LinearLayout rootLayout;

    public final MaterialButton checkinButton;

    public final TextView differentTimeWarning;

    public final FrameLayout mapFragmentContainer;

    public final TextView noInternetWarning;

    public final LinearLayout warningLayout;

    /**
     * The constructor is private, so bind is the only way to create an instance, and every field
     * it sets is non-null.
     */
    private CheckinLayoutBinding(
            LinearLayout rootLayout,
            MaterialButton checkinButton,
            TextView differentTimeWarning,
            FrameLayout mapFragmentContainer,
            TextView noInternetWarning,
            LinearLayout warningLayout
    ) {
        this.rootLayout = rootLayout;
        this.checkinButton = checkinButton;
        this.differentTimeWarning = differentTimeWarning;
        this.mapFragmentContainer = mapFragmentContainer;
        this.noInternetWarning = noInternetWarning;
        this.warningLayout = warningLayout;
    }

    public LinearLayout getRootLayout() {
        return rootLayout;
    }

    /**
     * This returns the same LinearLayout as getRootLayout, which fulfils the ViewBinding contract.
     */
    @Override
    public View getRoot() {
        return getRootLayout();
    }

    /**
     * rootView must itself be the LinearLayout root. Otherwise the cast when the binding is built
     * throws ClassCastException, even if all the children are found.
     */
    public static CheckinLayoutBinding bind(View rootView) {
        // The variable always holds the id of the most recent lookup, so after a break it names
        // exactly the view that was not found.
        int id;
        // This is a labeled block. Any break jumps past it to the error path, and the method
        // returns normally only from inside the block, once all five lookups succeed.
        missingId:
        {
            id = R.id.checkinButton;
            MaterialButton checkinButton = ViewBindings.findChildViewById(rootView, id);
            if (checkinButton == null) {
                break missingId;
            }

            id = R.id.differentTimeWarning;
            TextView differentTimeWarning = ViewBindings.findChildViewById(rootView, id);
            if (differentTimeWarning == null) {
                break missingId;
            }

            id = R.id.map_fragment_container;
            FrameLayout mapFragmentContainer = ViewBindings.findChildViewById(rootView, id);
            if (mapFragmentContainer == null) {
                break missingId;
            }

            id = R.id.noInternetWarning;
            TextView noInternetWarning = ViewBindings.findChildViewById(rootView, id);
            if (noInternetWarning == null) {
                break missingId;
            }

            id = R.id.warningLayout;
            LinearLayout warningLayout = ViewBindings.findChildViewById(rootView, id);
            if (warningLayout == null) {
                break missingId;
            }

            return new CheckinLayoutBinding((LinearLayout) rootView, checkinButton,
                    differentTimeWarning, mapFragmentContainer, noInternetWarning, warningLayout);
        }
        // getResourceName turns the numeric id into its readable resource name, so the message
        // identifies the missing view.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is reported by throwing rather than by returning null.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
