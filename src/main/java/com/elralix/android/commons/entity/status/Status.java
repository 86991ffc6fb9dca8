/*
 * Serializable status entity with a label and a color, built on the id base class.
 */
package com.elralix.android.commons.entity.status;

import com.elralix.android.commons.entity.AbstractIdentifiable;

import java.io.Serializable;

public class Status extends AbstractIdentifiable implements Serializable {

	/** Status label. */
	public String label;

	/** Status color. */
	public String color;

	/**
	 * Equality compares only label and color, with null matching null; the inherited id is never
	 * consulted, so statuses with different ids but the same label and color are equal.
	 */
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		Status status = (Status) o;

		if (label != null ? !label.equals(status.label) : status.label != null)
			return false;
		return (color != null ? color.equals(status.color) : status.color == null);

	}

	@Override
	public int hashCode() {
		// Hashes the same two fields equals uses, so equal statuses hash alike.
		int result = (label != null ? label.hashCode() : 0);
		result = 31 * result + (color != null ? color.hashCode() : 0);
		return result;
	}

	@Override
	public String toString() {
		return "Status{" +
				"label='" + label + '\'' +
				", color='" + color + '\'' +
				"} " + super.toString();
	}

}
