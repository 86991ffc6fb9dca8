/*
 * Immutable pair of an int index and a possibly null value, with equality over both fields.
 * getPosition and getItem return the same fields as getIndex and getValue.
 */
package app.tracker;

import kotlin.jvm.internal.Intrinsics;

public final class IndexedValue {
    private final int index;
    private final Object value;

    public IndexedValue(int index, Object value) {
        this.index = index;
        this.value = value;
    }

    public final int getIndex() {
        return this.index;
    }

    public final Object getValue() {
        return this.value;
    }

    public final int getPosition() {
        return this.index;
    }

    public final Object getItem() {
        return this.value;
    }

    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof IndexedValue)) {
            return false;
        }
        IndexedValue indexedValue = (IndexedValue) object;
        if (this.index != indexedValue.index) {
            return false;
        }
        // Intrinsics.areEqual treats two null values as equal.
        if (!Intrinsics.areEqual(this.value, indexedValue.value)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // The hash is 31 * index plus the value's hash, or 0 for a null value; e.g. index 2 with a
        // value hash of 5 gives 67.
        int i = Integer.hashCode(this.index) * 31;
        Object obj = this.value;
        int hashCode;
        if (obj == null) {
            hashCode = 0;
        } else {
            hashCode = obj.hashCode();
        }
        return i + hashCode;
    }

    public String toString() {
        return "IndexedValue(index=" + this.index + ", value=" + this.value + ')';
    }
}
