/*
 * Holds a marker's coordinates, title and snippet. It asks the controller to draw the marker only
 * while it is being built. The icon is rendered into a bitmap and passed with the point, title and
 * snippet to addInfoMarker. As a single point it reports no bounds, so focusing on it uses
 * getPoint.
 */
package app.tracker;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.mapbox.mapboxsdk.geometry.LatLng;
import com.mapbox.mapboxsdk.geometry.LatLngBounds;

/**
 * A marker created through BaseMapController: it is put on the map at once when the map is ready,
 * with the icon drawn into a bitmap.
 */
public class MarkerImpl implements MapMarker {
    private final double latitude;
    private final double longitude;
    private final int z;
    private final int dragMode;
    private final String title;
    private final String snippet;

    public MarkerImpl(BaseMapController controller, double latitude, double longitude, int z, Drawable icon,
                      int dragMode, String title, String snippet) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.z = z;
        this.dragMode = dragMode;
        this.title = title;
        this.snippet = snippet;
        // When the map is not ready or there is no icon, nothing is drawn, and a later map does
        // not pick this marker up.
        if (controller.isMapReady() && icon != null) {
            controller.addInfoMarker(getPoint(), toBitmap(icon), title, snippet);
        }
    }

    private static Bitmap toBitmap(Drawable icon) {
        // Drawables without an intrinsic size report -1, and createBitmap rejects sizes below 1,
        // so each side is at least 1 pixel.
        int width = Math.max(1, icon.getIntrinsicWidth());
        int height = Math.max(1, icon.getIntrinsicHeight());
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        icon.setBounds(0, 0, width, height);
        icon.draw(canvas);
        return bitmap;
    }

    @Override
    public double getLatitude() {
        return latitude;
    }

    @Override
    public double getLongitude() {
        return longitude;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public String getSnippet() {
        return snippet;
    }

    @Override
    public LatLng getPoint() {
        // A new LatLng is built on each call from the stored coordinates.
        return new LatLng(latitude, longitude);
    }

    /** A single point has no bounds; focusing falls back to the point. */
    @Override
    public LatLngBounds getBounds() {
        return null;
    }
}
