/*
 * Contract for a store that exposes its schema and entry count and accepts bulk insertion from a
 * map.
 */
package app.tracker;

import java.util.Map;

public interface KeyValueStore {

    StoreSchema getSchema();

    int size();

    void putAll(Map kv);
}
