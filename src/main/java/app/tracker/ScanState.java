/*
 * Holds one scan's settings, a session qualifier, a buffer, a seen set and an attached flag. The
 * getters return the live collections, so callers change this state directly.
 */
package app.tracker;

import java.util.ArrayList;
import java.util.HashSet;

public final class ScanState {
	private final ArrayList buffer;
	private boolean attached;
	private final Qualifier session;
	private final boolean enabled;
	private final boolean strict;
	private final HashSet seen = new HashSet();

	public ScanState(boolean enabled, boolean strict) {
		this.enabled = enabled;
		this.strict = strict;
		// A new qualifier is made once per ScanState and kept for its lifetime.
		this.session = QualifierFactory.INSTANCE.create();
		this.buffer = new ArrayList();
	}

	public final HashSet getSeen() {
		return this.seen;
	}

	public final Qualifier getSession() {
		return this.session;
	}

	public final ArrayList getBuffer() {
		return this.buffer;
	}

	public final boolean isAttached() {
		return this.attached;
	}

	public final ScanResult createResult(boolean enabled, boolean strict) {
		// The first flag is this.enabled OR the enabled argument, the second this.strict OR the
		// strict argument.
		return new ScanResult(this.enabled || enabled, this.strict || strict, false, 4, null);
	}

	public final void setAttached(boolean attached) {
		this.attached = attached;
	}
}
