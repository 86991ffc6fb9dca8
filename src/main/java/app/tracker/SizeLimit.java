/*
 * Factories build SizeBounds, passing -1 for any bound not given. unbounded passes true as the
 * third argument, and empty returns null instead of an instance.
 */
package app.tracker;

public abstract class SizeLimit {

	protected SizeLimit() {}

	public static SizeLimit empty() {
		return null;
	}

	public static SizeLimit ofMax(int max) {
		return new SizeBounds(-1, max, false);
	}

	public static SizeLimit ofMin(int min) {
		return new SizeBounds(min, -1, false);
	}

	public static SizeLimit unbounded() {
		return new SizeBounds(-1, -1, true);
	}
}
