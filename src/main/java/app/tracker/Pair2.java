/*
 * Holds two values as an immutable pair compared by value.
 */
package app.tracker;

import androidx.core.util.ObjectsCompat;

public class Pair2 {
	public final Object first;

	public final Object second;

	public Pair2(Object first, Object second) {
		this.first = first;
		this.second = second;
	}

	public static Pair2 of(Object first, Object second) {
		return new Pair2(first, second);
	}

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof Pair2)) {
			return false;
		} else {
			Pair2 p = (Pair2)o;
			// ObjectsCompat.equals compares halves so that null equals null.
			return ObjectsCompat.equals(p.first, this.first) && ObjectsCompat.equals(p.second, this.second);
		}
	}

	@Override
	public int hashCode() {
		// Null halves hash as 0, and the XOR gives swapped pairs the same hash, and (x, x) hashes
		// to 0.
		return (this.first == null ? 0 : this.first.hashCode()) ^ (this.second == null ? 0 : this.second.hashCode());
	}

	@Override
	public String toString() {
		return "Pair{" + this.first + " " + this.second + "}";
	}
}
