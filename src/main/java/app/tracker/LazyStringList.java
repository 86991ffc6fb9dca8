package app.tracker;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.RandomAccess;

/**
 * Elements are stored as a String, ByteSequence or byte[]. get decodes on demand and caches the
 * String once the bytes prove to be valid UTF-8.
 */
public class LazyStringList extends ProtoListBase implements RawStringList, RandomAccess {

	private static final LazyStringList DEFAULT_INSTANCE;
	static {
		// The shared instance is made immutable, so EMPTY rejects every mutation through
		// ensureIsMutable.
		DEFAULT_INSTANCE = new LazyStringList();
		DEFAULT_INSTANCE.makeImmutable();
	}

	public static final RawStringList EMPTY = DEFAULT_INSTANCE;
	@SuppressWarnings("unchecked")
	private final List list; // ArrayList

	public LazyStringList() {
		this(10);
	}

	public LazyStringList(int initialCapacity) {
		this(new ArrayList(initialCapacity));
	}

	@SuppressWarnings("unchecked")
	private LazyStringList(ArrayList list) {
		this.list = list;
	}

	@Override
	public void add(int index, Object element) {
		// A non-String element throws ClassCastException. Raw bytes go through addByteString
		// instead.
		addString(index, (String) element);
	}

	@Override
	public void addByteString(ByteSequence element) {
		ensureIsMutable();
		list.add(element);
		modCount++;
	}

	@Override
	public boolean addAll(Collection collection) {
		return addAll(size(), collection);
	}

	@Override
	public boolean addAll(int index, Collection collection) {
		ensureIsMutable();
		// When copying from another LazyStringList, directly copy the underlying
		// elements rather than forcing each element to be decoded to a String.
		if (collection instanceof RawStringList) {
			// Elements are copied raw through an unmodifiable view, so none is decoded during the
			// copy.
			collection = ((RawStringList) collection).asUnmodifiableList();
		}
		boolean ret = list.addAll(index, collection);
		modCount++;
		return ret;
	}

	public void addString(int index, String element) {
		ensureIsMutable();
		list.add(index, element);
		modCount++;
	}

	@Override
	public void clear() {
		ensureIsMutable();
		list.clear();
		modCount++;
	}

	@Override
	public String get(int index) {
		// Caching with list.set leaves modCount unchanged, so a read never invalidates an open
		// iterator.
		Object o = list.get(index);
		if (o instanceof String) {
			return (String) o;
		} else if (o instanceof ByteSequence) {
			ByteSequence b = (ByteSequence) o;
			String s = b.toStringUtf8();
			if (b.isValidUtf8()) {
				// We tried to decode. If it was successful (i.e., the byte[] contained
				// valid utf-8 bytes, then let's replace the underlying item with the
				// decoded version for caching.
				list.set(index, s);
			}
			return s;
		} else {
			// Anything other than a String or ByteSequence is taken to be byte[]; any other type
			// throws ClassCastException.
			byte[] b = (byte[]) o;
			String s = Utf8Bytes.decode(b);
			if (Utf8Bytes.isValid(b)) {
				// We tried to decode. If it was successful (i.e., the byte[] contained
				// valid utf-8 bytes, then let's replace the underlying item with the
				// decoded version for caching.
				list.set(index, s);
			}
			return s;
		}
	}

	@Override
	public Object getRaw(int index) {
		return list.get(index);
	}

	@Override
	public LazyStringList mutableCopyWithCapacity(int capacity) {
		// A capacity below the current size is rejected. The copy shares the element objects with
		// this list.
		if (capacity < size()) {
			throw new IllegalArgumentException();
		}
		// 预分配capacity容量数组
		ArrayList<Object> newList = new ArrayList<>(capacity);
		// 将现有元素复制到新列表中
		newList.addAll(list);// 避免后续扩容
		// 创建新的LazyStringList实例
		return new LazyStringList(newList);
	}

	@Override
	public String remove(int index) {
		ensureIsMutable();
		Object o = list.remove(index);
		modCount++;
		return asString(o);
	}

	public String setString(int index, String s) {
		ensureIsMutable();
		// Replacing an element does not change the size, so modCount is not incremented.
		return asString(list.set(index, s));
	}

	private static String asString(Object o) {
		if (o instanceof String) {
			return (String) o;
		} else if (o instanceof ByteSequence) {
			return ((ByteSequence) o).toStringUtf8();
		} else {
			return Utf8Bytes.decode((byte[]) o);
		}
	}

	@Override
	public List asUnmodifiableList() {
		return Collections.unmodifiableList(list);
	}

	@Override
	public int size() {
		return list.size();
	}

	@Override
	public RawStringList getUnmodifiableView() {
		// An immutable instance is returned as is. Only a modifiable one is wrapped.
		return isModifiable() ? new UnmodifiableStringList(this) : this;
	}

	@Override
	public Object set(int index, Object element) {
		return setString(index, (String) element);
	}
}
