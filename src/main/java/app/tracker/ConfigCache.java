/*
 * In-memory key-value cache split into two buckets, each backed by a KeyValueStore and written to
 * storage under the cache name through MetadataPersistence. A successful put marks its bucket
 * dirty and queues one flush on the background worker. The flush takes the map and clears the mark
 * under the bucket lock, then writes outside the lock. create loads both buckets, the cached key
 * and the event list from storage.
 */
package app.tracker;

import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicMarkableReference;
import java.util.concurrent.atomic.AtomicReference;

public class ConfigCache {
    /**
     * The bucket flag picks the storage area passed to writeBucket and the store's second size
     * argument: 1024 here, 8192 for secondary.
     */
    private final CacheBucket primary = new CacheBucket(false);
    private final CacheBucket secondary = new CacheBucket(true);
    private final EventLog events = new EventLog(128);
    private final AtomicMarkableReference<String> cachedKey = new AtomicMarkableReference<>((String) null, false);
    private String name;
    private final MetadataPersistence serializer;
    private final BackgroundWorker executor;

    public ConfigCache(String str, StorageRoot storage, BackgroundWorker worker) {
        this.name = str;
        this.serializer = new MetadataPersistence(storage);
        this.executor = worker;
    }

    private class CacheBucket {
        private final AtomicReference<Callable<Void>> pendingTask;
        private final boolean persistent;
        /**
         * The mark means the bucket holds changes not yet written; put sets it and flush clears
         * it, both under the bucket lock.
         */
        final AtomicMarkableReference<KeyValueStore> cache;

        public CacheBucket(boolean z) {
            this.pendingTask = new AtomicReference<>(null);
            this.persistent = z;
            this.cache = new AtomicMarkableReference<>(new KeyValueStore(64, z ? 8192 : 1024), false);
        }

        public boolean put(String str, String str2) {
            synchronized (this) {
                // When the store rejects the value, the mark stays as it was and no flush is
                // queued.
                if (!((KeyValueStore) this.cache.getReference()).put(str, str2)) {
                    return false;
                }
                this.cache.set((KeyValueStore) this.cache.getReference(), true);
            }
            // Queued outside the lock, so the lock covers only the store and the mark.
            scheduleFlush();
            return true;
        }

        public Map snapshot() {
            return ((KeyValueStore) this.cache.getReference()).getMap();
        }

        private void scheduleFlush() {
            Callable<Void> task = () -> flushTask();
            // only one pending flush at a time
            if (this.pendingTask.compareAndSet(null, task)) {
                // While a task is waiting, later puts only set the mark; the waiting flush picks
                // up their values.
                ConfigCache.this.executor.submit(task);
            }
        }

        private Void flushTask() {
            // Cleared before flushing, so a put that lands during the write queues a new task
            // instead of being missed.
            this.pendingTask.set(null);
            flush();
            return null;
        }

        private void flush() {
            Map map;
            synchronized (this) {
                if (this.cache.isMarked()) {
                    map = ((KeyValueStore) this.cache.getReference()).getMap();
                    this.cache.set((KeyValueStore) this.cache.getReference(), false);
                } else {
                    map = null;
                }
            }
            // Nothing is written when the bucket was clean, for example on a second flush with no
            // puts in between.
            if (map != null) {
                ConfigCache.this.serializer.writeBucket(ConfigCache.this.name, map, this.persistent);
            }
        }
    }

    public static ConfigCache create(String str, StorageRoot storage, BackgroundWorker worker) {
        MetadataPersistence persistence = new MetadataPersistence(storage);
        // Values are loaded straight into the stores, bypassing put, so they are not marked dirty
        // and are not written back.
        ConfigCache configCache = new ConfigCache(str, storage, worker);
        ((KeyValueStore) configCache.primary.cache.getReference()).putAll(persistence.readKeyValues(str, false));
        ((KeyValueStore) configCache.secondary.cache.getReference()).putAll(persistence.readKeyValues(str, true));
        configCache.cachedKey.set(persistence.readCachedKey(str), false);
        configCache.events.setList(persistence.readEvents(str));
        return configCache;
    }

    /**
     * Reads the stored cached key for a name without building a cache.
     */
    public static String keyFor(String str, StorageRoot storage) {
        return new MetadataPersistence(storage).readCachedKey(str);
    }

    public Map getPrimaryMap() {
        return this.primary.snapshot();
    }

    public Map getSecondaryMap() {
        return this.secondary.snapshot();
    }

    public List getEvents() {
        return this.events.getList();
    }

    public String getCachedKey() {
        return this.cachedKey.getReference();
    }

    public boolean putSecondary(String str, String str2) {
        return this.secondary.put(str, str2);
    }

    /**
     * Renames the cache and writes the cached key, primary map and event list under the new name,
     * skipping a null key and empty collections; the secondary bucket is not written here.
     */
    public void setName(String str) {
        synchronized (this.name) {
            this.name = str;
            Map map = this.primary.snapshot();
            List list = this.events.copyList();
            if (getCachedKey() != null) {
                this.serializer.writeCachedKey(str, getCachedKey());
            }
            if (!map.isEmpty()) {
                this.serializer.writeKeyValues(str, map);
            }
            if (!list.isEmpty()) {
                this.serializer.writeEvents(str, list);
            }
        }
    }
}
