/*
 * Gives a map-backed value source with lookup by Key and conversion to immutable or mutable
 * FlowJob instances.
 */
package app.tracker;

import java.util.Map;

public abstract class ValueSource {
	public abstract Map getMap();
	public abstract Object getEntryValue(Key key);

	public final FlowJob toImmutable() {
		// The flag is false here and true in toMutable; both build on Maps.copyOf of getMap().
		return new FlowJob(Maps.copyOf(getMap()), false);
	}

	public final ValueSource toMutable() {
		return new FlowJob(Maps.copyOf(getMap()), true);
	}

	public static abstract class Placeholder {
	}

	public static final class Key {
		private final String name;

		public Key(String name) {
			Intrinsics.checkNotNullParameter(name, "name");
			this.name = name;
		}

		public final String getName() {
			return this.name;
		}

		@Override
		public boolean equals(Object other) {
			// Keys are equal when their names are equal, and the hash uses the name too.
			return other instanceof Key ? Intrinsics.areEqual(this.name, ((Key)other).name) : false;
		}

		@Override
		public int hashCode() {
			return this.name.hashCode();
		}

		@Override
		public String toString() {
			return this.name;
		}
	}
}
