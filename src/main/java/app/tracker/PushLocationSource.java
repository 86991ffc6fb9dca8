package app.tracker;

import android.location.Location;

import com.google.android.gms.maps.LocationSource;

/**
 * A location source for the Google map's my-location layer that is fed by hand: each pushed fix
 * goes to the map while it is active, and the last fix is handed over on activation.
 */
public final class PushLocationSource implements LocationSource {
    private OnLocationChangedListener listener;
    private Location lastLocation;

    @Override
    public void activate(OnLocationChangedListener listener) {
        this.listener = listener;
        // Hands over the last fix at once, so the layer need not wait for the next push.
        if (lastLocation != null) {
            listener.onLocationChanged(lastLocation);
        }
    }

    @Override
    public void deactivate() {
        listener = null;
    }

    public void updateLocation(Location location) {
        // The fix is kept even while inactive, so the next activation starts from it.
        lastLocation = location;
        if (listener != null) {
            listener.onLocationChanged(location);
        }
    }
}
