/*
 * Holds a checkpoint row's root view together with its number TextView, which bind finds once. The
 * private constructor leaves bind as the only way to create it.
 */
package app.tracker;

import android.view.View;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.elralix.xgps.tracker.R;

/** View binding of layout task_checkpoint_item (a checkpoint row of RouteAdapter). */
public final class CheckpointBinding implements ViewBinding {
    private final View rootView;
    public final TextView numberText;

    private CheckpointBinding(View rootView, TextView numberText) {
        this.rootView = rootView;
        this.numberText = numberText;
    }

    @Override
    public View getRoot() {
        return rootView;
    }

    public static CheckpointBinding bind(View rootView) {
        TextView numberText = rootView.findViewById(R.id.numberText);
        // Fails at once with NullPointerException when the inflated layout lacks numberText, so no
        // binding ever has a null field.
        if (numberText == null) {
            throw new NullPointerException("Missing required view with ID: numberText");
        }
        return new CheckpointBinding(rootView, numberText);
    }
}
