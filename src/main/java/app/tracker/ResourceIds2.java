/*
 * Exposes the generated icon and label view ids as constants.
 */
package app.tracker;

import com.elralix.xgps.tracker.R;

public abstract class ResourceIds2 {
    public static final int iconResId = R.id.icon;
    public static final int labelResId = R.id.label;
}
