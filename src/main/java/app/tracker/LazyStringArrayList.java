/*
 * List of strings whose elements may be stored as String, ByteBlock or raw UTF-8 byte arrays and
 * are decoded on read. get decodes an element and, when its bytes are valid UTF-8, replaces it
 * with the decoded String so later reads skip decoding. Writes accept only Strings; raw bytes
 * enter through addBytes or through addAll from another LazyStringList. Every mutator checks
 * mutability first and bumps modCount on structural change. EMPTY is a shared, immutable empty
 * instance.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

public final class LazyStringArrayList extends ProtoListBase implements RandomAccess, LazyStringList {
    private static final LazyStringArrayList EMPTY_INSTANCE;
    public static final LazyStringList EMPTY;
    private final List list;

    /**
     * Used only for the static EMPTY instance: the base gets false and the backing list is the
     * immutable empty list.
     */
    private LazyStringArrayList(boolean isMutable) {
        super(false);
        List list = Collections.emptyList();
        this.list = list;
    }

    static {
        LazyStringArrayList lazyStringArrayList = new LazyStringArrayList(false);
        EMPTY_INSTANCE = lazyStringArrayList;
        EMPTY = lazyStringArrayList;
    }

    @Override
    public final Object getRaw(int index) {
        return this.list.get(index);
    }

    private static String toStringValue(Object o) {
        if (o instanceof String) {
            return (String) o;
        }
        if (o instanceof ByteBlock) {
            return ((ByteBlock) o).toString(TextEncoding.UTF_8);
        }
        // Anything that is neither a String nor a ByteBlock is cast to byte[]; any other type
        // fails that cast.
        return TextEncoding.decodeUtf8((byte[]) o);
    }

    @Override
    public final void addBytes(ByteBlock bytes) {
        ensureMutable();
        this.list.add(bytes);
        this.modCount++;
    }

    @Override
    public final LazyStringList getUnmodifiableView() {
        // A modifiable list is wrapped for read-only use; an unmodifiable one is returned as is.
        if (isModifiable()) {
            return new StringList(this);
        }
        return this;
    }

    @Override
    public final List getUnderlyingElements() {
        return Collections.unmodifiableList(this.list);
    }

    @Override
    public final boolean addAll(int i, Collection collection) {
        ensureMutable();
        // Another LazyStringList contributes its raw elements, so byte-backed entries are copied
        // without being decoded.
        Collection elements = collection instanceof LazyStringList ? ((LazyStringList) collection).getUnderlyingElements() : collection;
        boolean changed = this.list.addAll(i, elements);
        this.modCount++;
        return changed;
    }

    @Override
    public final void add(int i, Object element) {
        // The cast runs before the mutability check, so a non-String fails with ClassCastException
        // even on a frozen list.
        String s = (String) element;
        ensureMutable();
        this.list.add(i, s);
        this.modCount++;
    }

    @Override
    public final boolean addAll(Collection collection) {
        return addAll(size(), collection);
    }

    @Override
    public final Object remove(int i) {
        ensureMutable();
        Object removed = this.list.remove(i);
        this.modCount++;
        // Returns the removed element as a String, decoding it if it was stored as bytes.
        return toStringValue(removed);
    }

    @Override
    public final Object set(int i, Object element) {
        String s = (String) element;
        ensureMutable();
        // set is not a structural change, so modCount stays the same; the previous element is
        // returned decoded.
        return toStringValue(this.list.set(i, s));
    }

    @Override
    public final void clear() {
        ensureMutable();
        this.list.clear();
        this.modCount++;
    }

    @Override
    public final int size() {
        return this.list.size();
    }

    private LazyStringArrayList(ArrayList arrayList) {
        super(true);
        this.list = arrayList;
    }

    @Override
    public final ProtoList mutableCopyWithCapacity(int newSize) {
        // The new capacity must hold every current element, so a list of size 5 rejects 4.
        if (newSize < size()) {
            throw new IllegalArgumentException();
        }
        ArrayList arrayList = new ArrayList(newSize);
        arrayList.addAll(this.list);
        return new LazyStringArrayList(arrayList);
    }

    public LazyStringArrayList(int initialCapacity) {
        super(true);
        ArrayList arrayList = new ArrayList(initialCapacity);
        this.list = arrayList;
    }

    @Override
    public final String get(int index) {
        Object element = this.list.get(index);
        if (element instanceof String) {
            return (String) element;
        }
        if (element instanceof ByteBlock) {
            ByteBlock block = (ByteBlock) element;
            String value = block.toString(TextEncoding.UTF_8);
            // Only valid UTF-8 is cached back, so getRaw still returns the original bytes when
            // they are not valid UTF-8.
            if (block.isValidUtf8()) {
                this.list.set(index, value);
            }
            return value;
        }
        byte[] bytes = (byte[]) element;
        String value = TextEncoding.decodeUtf8(bytes);
        if (Utf8Validator.isValid(bytes)) {
            this.list.set(index, value);
        }
        return value;
    }
}
