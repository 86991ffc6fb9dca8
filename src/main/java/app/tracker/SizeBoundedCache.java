/*
 * A size-bounded resource cache that empties or halves itself on memory-trim signals and tells an
 * optional listener about each removed resource. Entry sizes come from each resource's own size.
 */
package app.tracker;

public class SizeBoundedCache extends BaseCache implements CacheListenerOwner {
	private CacheListenerOwner.Listener listener;

	public SizeBoundedCache(long maxSize) {
		super(maxSize);
	}

	@Override
	public void trimMemory(int level) {
		// Levels of 40 and up clear everything; 20 to 39 and exactly 15 halve the current size;
		// other levels do nothing. With size 1000 and level 20, trimToSize(500) runs.
		if (level >= 40) {
			evictAll();
		} else if (level >= 20 || level == 15) {
			trimToSize(size() / 2L);
		}
	}

	@Override
	public void setListener(CacheListenerOwner.Listener listener) {
		this.listener = listener;
	}

	@Override
	public Resource getValue(CacheKey cacheKey) {
		return (Resource) super.get(cacheKey);
	}

	@Override
	public Resource putValue(CacheKey cacheKey, Resource resource) {
		return (Resource) super.put(cacheKey, resource);
	}

	@Override
	protected int sizeOf(Object value) {
		return sizeOfValue((Resource) value);
	}

	@Override
	protected void entryRemoved(Object key, Object value) {
		notifyRemoved((CacheKey)key, (Resource)value);
	}

	protected int sizeOfValue(Resource obj) {
		// A null value falls back to the base class size rule.
		if (obj == null) {
			return super.sizeOf(null);
		}
		return obj.getSize();
	}

	protected void notifyRemoved(CacheKey key, Resource value) {
		Listener listener = this.listener;
		// Nothing is reported when no listener is set or the removed value is null.
		if (listener != null && value != null) {
			listener.onResourceRemoved(value);
		}
	}
}
