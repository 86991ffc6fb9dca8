/*
 * Maps long keys to objects, kept as two parallel arrays sorted by key and searched by binary
 * search over the first size entries. Removal only swaps a value for the DELETED sentinel and sets
 * garbage; gc later slides live entries down to close the gaps. size, keyAt, valueAt, setValueAt
 * and indexOfKey run gc first, so their indexes are compacted positions. get, put, remove and
 * removeAt work on the arrays as they stand, treating sentinel slots as absent or reusable.
 */
package app.tracker;

public class LongSparseArray implements Cloneable {
    // Marks removed slots until gc() compacts the arrays.
    private static final Object DELETED = new Object();
    /**
     * True while DELETED slots may sit among the first size entries.
     */
    private boolean garbage;
    /**
     * Sorted ascending below size; entries past size are spare capacity.
     */
    private long[] keys;
    /**
     * Counts occupied slots, DELETED ones included, until gc runs.
     */
    private int size;
    private Object[] values;

    public LongSparseArray() {
        this(10);
    }

    public LongSparseArray(int initialCapacity) {
        this.garbage = false;
        // Zero capacity shares the empty arrays; the first put then grows them, since 0 >=
        // keys.length.
        if (initialCapacity == 0) {
            this.keys = ArrayHelpers.EMPTY_LONGS;
            this.values = ArrayHelpers.EMPTY_OBJECTS;
        } else {
            int capacity = ArrayHelpers.idealLongArraySize(initialCapacity);
            this.keys = new long[capacity];
            this.values = new Object[capacity];
        }
    }

    /**
     * Stable compaction: live entries keep their key order, and vacated value slots are nulled so
     * they hold no references. E.g. keys 1, 2, 3 with 2 deleted become 1, 3 with size 2.
     */
    private void gc() {
        int count = this.size;
        long[] keys = this.keys;
        Object[] values = this.values;
        int newSize = 0;
        for (int i = 0; i < count; i++) {
            Object value = values[i];
            if (value != DELETED) {
                if (i != newSize) {
                    keys[newSize] = keys[i];
                    values[newSize] = value;
                    values[i] = null;
                }
                newSize++;
            }
        }
        this.garbage = false;
        this.size = newSize;
    }

    /**
     * Nulls only the first size values; keys stay in place, hidden by size 0.
     */
    public void clear() {
        int count = this.size;
        Object[] values = this.values;
        for (int i = 0; i < count; i++) {
            values[i] = null;
        }
        this.size = 0;
        this.garbage = false;
    }

    @Override
    public LongSparseArray clone() {
        try {
            LongSparseArray copy = (LongSparseArray) super.clone();
            // Copies both arrays, so put or remove on the copy leaves this map's structure alone;
            // the stored values themselves are shared.
            copy.keys = (long[]) this.keys.clone();
            copy.values = (Object[]) this.values.clone();
            return copy;
        } catch (CloneNotSupportedException e) {
            // Unreachable, since the class implements Cloneable.
            throw new AssertionError(e);
        }
    }

    public boolean containsKey(long key) {
        return indexOfKey(key) >= 0;
    }

    public Object get(long key) {
        return getOrDefault(key, null);
    }

    /**
     * Needs no gc because deleted slots keep their keys in sorted order; finding a DELETED slot
     * returns the default.
     */
    public Object getOrDefault(long key, Object defaultValue) {
        int index = ArrayHelpers.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object value = this.values[index];
            if (value != DELETED) {
                return value;
            }
        }
        return defaultValue;
    }

    /**
     * Returns a compacted position, or a negative value when the key is absent, which put decodes
     * with ~ as the insertion point.
     */
    public int indexOfKey(long key) {
        if (this.garbage) {
            gc();
        }
        return ArrayHelpers.binarySearch(this.keys, this.size, key);
    }

    public boolean isEmpty() {
        return size() == 0;
    }

    public long keyAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.keys[index];
    }

    public void put(long key, Object value) {
        int index = ArrayHelpers.binarySearch(this.keys, this.size, key);
        // An existing key is overwritten in place, even a DELETED one, which brings it back.
        if (index >= 0) {
            this.values[index] = value;
        } else {
            // Insertion point; e.g. keys 10, 20, 30 and key 25 give i = 2.
            int i = ~index;
            int currentSize = this.size;
            // A DELETED slot at the insertion point is reused directly in the else branch, with no
            // shift. E.g. keys 10, 20 (deleted), 30 and key 15 give i = 1, leaving 10, 15, 30
            // still in order.
            if (i >= currentSize || this.values[i] != DELETED) {
                if (this.garbage) {
                    // Compacts only when the arrays are full, then searches again because
                    // compaction moves the insertion point.
                    if (currentSize >= this.keys.length) {
                        gc();
                        i = ~ArrayHelpers.binarySearch(this.keys, this.size, key);
                    }
                }
                int count = this.size;
                // When every slot is used, the old contents are copied into arrays sized by
                // idealLongArraySize(count + 1).
                if (count >= this.keys.length) {
                    int capacity = ArrayHelpers.idealLongArraySize(count + 1);
                    long[] newKeys = new long[capacity];
                    Object[] newValues = new Object[capacity];
                    long[] oldKeys = this.keys;
                    System.arraycopy(oldKeys, 0, newKeys, 0, oldKeys.length);
                    Object[] oldValues = this.values;
                    System.arraycopy(oldValues, 0, newValues, 0, oldValues.length);
                    this.keys = newKeys;
                    this.values = newValues;
                }
                int used = this.size;
                // Shifts the tail right by one to free slot i; e.g. size 3 and i = 1 move entries
                // 1..2 to 2..3.
                if (used - i != 0) {
                    long[] keys = this.keys;
                    System.arraycopy(keys, i, keys, i + 1, used - i);
                    Object[] values = this.values;
                    System.arraycopy(values, i, values, i + 1, this.size - i);
                }
                this.keys[i] = key;
                this.values[i] = value;
                this.size++;
            } else {
                this.keys[i] = key;
                this.values[i] = value;
            }
        }
    }

    /**
     * Absent or already-deleted keys are ignored; size keeps counting the slot until gc.
     */
    public void remove(long key) {
        int index = ArrayHelpers.binarySearch(this.keys, this.size, key);
        if (index >= 0) {
            Object[] values = this.values;
            Object current = values[index];
            Object deleted = DELETED;
            if (current != deleted) {
                values[index] = deleted;
                this.garbage = true;
            }
        }
    }

    /**
     * Runs no gc first, so the index addresses the current, possibly uncompacted arrays.
     */
    public void removeAt(int index) {
        Object[] values = this.values;
        Object current = values[index];
        Object deleted = DELETED;
        if (current != deleted) {
            values[index] = deleted;
            this.garbage = true;
        }
    }

    public void setValueAt(int index, Object value) {
        if (this.garbage) {
            gc();
        }
        this.values[index] = value;
    }

    public int size() {
        if (this.garbage) {
            gc();
        }
        return this.size;
    }

    public Object valueAt(int index) {
        if (this.garbage) {
            gc();
        }
        return this.values[index];
    }

    @Override
    public String toString() {
        // size() runs gc, so the loop below walks compacted entries.
        if (size() <= 0) {
            return "{}";
        }
        // The initial capacity assumes about 28 characters per entry.
        StringBuilder sb = new StringBuilder(this.size * 28);
        sb.append('{');
        for (int i = 0; i < this.size; i++) {
            if (i > 0) {
                sb.append(", ");
            }
            sb.append(keyAt(i));
            sb.append('=');
            Object valueAt = valueAt(i);
            // A value that is this map prints as "(this Map)" instead of recursing into its own
            // toString.
            if (valueAt != this) {
                sb.append(valueAt);
            } else {
                sb.append("(this Map)");
            }
        }
        sb.append('}');
        return sb.toString();
    }
}
