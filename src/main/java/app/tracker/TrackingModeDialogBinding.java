/*
 * View binding for a tracking-mode dialog whose root is a LinearLayout holding a radio group, a
 * description text and three radio buttons. bind looks up each child by ID in a fixed order and
 * returns a binding only when all five are found. The first missing child raises a
 * NullPointerException naming its resource. getRoot returns the same LinearLayout as getRootView.
 */
package app.tracker;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.elralix.xgps.tracker.R;

public final class TrackingModeDialogBinding implements ViewBinding {

    private final LinearLayout rootView;

    public final RadioGroup modePicker;

    public final TextView trackModeDescription;

    public final AppCompatRadioButton trackingModeBalanced;

    public final AppCompatRadioButton trackingModePrecise;

    public final AppCompatRadioButton trackingModePreciseLbs;

    /**
     * Private, so instances come only from bind, which guarantees every field is non-null.
     */
    private TrackingModeDialogBinding(LinearLayout rootView, RadioGroup modePicker, TextView trackModeDescription, AppCompatRadioButton trackingModeBalanced, AppCompatRadioButton trackingModePrecise, AppCompatRadioButton trackingModePreciseLbs) {
        this.rootView = rootView;
        this.modePicker = modePicker;
        this.trackModeDescription = trackModeDescription;
        this.trackingModeBalanced = trackingModeBalanced;
        this.trackingModePrecise = trackingModePrecise;
        this.trackingModePreciseLbs = trackingModePreciseLbs;
    }

    public LinearLayout getRootView() {
        return rootView;
    }

    @Override
    public View getRoot() {
        return getRootView();
    }

    /**
     * rootView must be a LinearLayout, or the final cast throws ClassCastException after every
     * lookup succeeds.
     */
    public static TrackingModeDialogBinding bind(View rootView) {
        int id;
        // id follows the lookup in progress, so the error names the first missing view. E.g. a
        // layout lacking trackingModePrecise reports that ID even though the three earlier views
        // were found.
        id = R.id.modePicker;
        RadioGroup modePicker = (RadioGroup) ViewBindings.findChildViewById(rootView, R.id.modePicker);
        if (modePicker != null) {
            id = R.id.trackModeDescription;
            TextView trackModeDescription = (TextView) ViewBindings.findChildViewById(rootView, R.id.trackModeDescription);
            if (trackModeDescription != null) {
                id = R.id.trackingModeBalanced;
                AppCompatRadioButton trackingModeBalanced = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.trackingModeBalanced);
                if (trackingModeBalanced != null) {
                    id = R.id.trackingModePrecise;
                    AppCompatRadioButton trackingModePrecise = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.trackingModePrecise);
                    if (trackingModePrecise != null) {
                        id = R.id.trackingModePreciseLbs;
                        AppCompatRadioButton trackingModePreciseLbs = (AppCompatRadioButton) ViewBindings.findChildViewById(rootView, R.id.trackingModePreciseLbs);
                        if (trackingModePreciseLbs != null) {
                            return new TrackingModeDialogBinding((LinearLayout) rootView, modePicker, trackModeDescription, trackingModeBalanced, trackingModePrecise, trackingModePreciseLbs);
                        }
                    }
                }
            }
        }
        // Reached only when a child is missing; getResourceName turns the numeric ID into its
        // resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
