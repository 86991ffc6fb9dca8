package app.tracker;

import com.elralix.xgps.tracker.R;

/**
 * Map types with their zoom range and map type menu item. The Google map's plain type shares the
 * streets item with mapbox.
 */
public enum MapType {
    mapbox(R.id.mapTypeStreets, 2, 20),
    google(R.id.mapTypeStreets, 2, 21),
    satellite(R.id.mapTypeSatellite, 2, 20),
    hybrid(R.id.mapTypeHybrid, 2, 20),
    terrain(R.id.mapTypeTerrain, 2, 18),
    wikimapia(0, 2, 18),
    osmmapnik(R.id.mapTypeOsm, 2, 19);

    public final int menuId;
    public final int minZoom;
    public final int maxZoom;

    MapType(int menuId, int minZoom, int maxZoom) {
        this.menuId = menuId;
        this.minZoom = minZoom;
        this.maxZoom = maxZoom;
    }

    /** The first type of the menu item, or null. */
    public static MapType fromMenuId(int menuId) {
        for (MapType type : values()) {
            // Menu id 0 means no menu item, so wikimapia is never returned. Mapbox and google
            // share the streets item, and mapbox, declared first, wins.
            if (type.menuId == menuId && menuId != 0) return type;
        }
        return null;
    }
}
