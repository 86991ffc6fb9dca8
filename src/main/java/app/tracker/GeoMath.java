package app.tracker;

import com.mapbox.mapboxsdk.geometry.LatLng;

public final class GeoMath {
    private static final double EARTH_RADIUS_METERS = 6371008.8;

    private GeoMath() {
    }

    /** The point reached from start after distanceMeters along a great circle at the given azimuth (degrees). */
    public static LatLng destination(LatLng start, double distanceMeters, double azimuthDegrees) {
        double lat1 = Math.toRadians(start.getLatitude());
        double lng1 = Math.toRadians(start.getLongitude());
        double bearing = Math.toRadians(azimuthDegrees);
        double angular = distanceMeters / EARTH_RADIUS_METERS;
        double lat2 = Math.asin(Math.sin(lat1) * Math.cos(angular)
                + Math.cos(lat1) * Math.sin(angular) * Math.cos(bearing));
        double lng2 = lng1 + Math.atan2(Math.sin(bearing) * Math.sin(angular) * Math.cos(lat1),
                Math.cos(angular) - Math.sin(lat1) * Math.sin(lat2));
        return new LatLng(Math.toDegrees(lat2), Math.toDegrees(lng2));
    }
}
