package app.tracker;

/**
 * A marker shown on the map; focusing on it centres the map on its point.
 */
public interface MapMarker extends BoundsEvent, PointEvent {

    /**
     * With getLongitude, this gives the point the map centres on when the marker is focused.
     */
    double getLatitude();

    double getLongitude();

    String getTitle();
}
