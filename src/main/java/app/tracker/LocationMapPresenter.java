package app.tracker;

import android.location.Location;

/**
 * A map presenter that also shows the device location.
 */
public interface LocationMapPresenter extends MapLifecycle {

    void onLocationChanged(Location location);

    void setLocationEnabled(boolean enabled);
}
