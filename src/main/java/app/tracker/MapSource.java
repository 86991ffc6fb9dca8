/*
 * Supplies a Map; EMPTY returns Collections.emptyMap() on each call and DEFAULT_MAP is built once
 * from a MapFactory builder.
 */
package app.tracker;

import java.util.Collections;
import java.util.Map;

public interface MapSource {

    /**
     * 空的MapSource
     */
    MapSource EMPTY = new MapSource() {
        @Override
        public Map getMap() {
            return Collections.emptyMap();
        }
    };

    MapSource DEFAULT_MAP = new MapFactory.Builder().build();

    Map getMap();
}
