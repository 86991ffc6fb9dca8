/*
 * Base for entities keyed by an int id: equality requires the exact same runtime class and an
 * equal id, and the hash code is the id itself, so the two stay consistent.
 */
package com.elralix.android.commons.entity;

public abstract class AbstractIdentifiable {

	/** Entity identifier. */
	public int id;

	public AbstractIdentifiable() {
	}

	public AbstractIdentifiable(int id) {
		this.id = id;
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		AbstractIdentifiable that = (AbstractIdentifiable) o;

		return (id == that.id);
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public String toString() {
		return "AbstractIdentifiable{" +
				"id=" + id +
				'}';
	}

}
