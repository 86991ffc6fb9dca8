package com.elralix.android.commons.entity.status;

import com.elralix.android.commons.entity.AbstractIdentifiable;

import java.util.List;

/**
 * The public Integer id field hides the inherited int id, so code reading id through an
 * AbstractIdentifiable reference sees the int, not this field.
 */
public class StatusListing extends AbstractIdentifiable {

	/** Nullable listing identifier; hides the inherited int id. */
	public Integer id;

	/** Listing label. */
	public String label;

	/** Whether statuses in this listing are controlled by the employee. */
	public boolean employeeControlled;

	/** Whether statuses in this listing are controlled by the supervisor. */
	public boolean supervisorControlled;

	/** Status IDs included into the listing. */
	public List<Integer> entries;

	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		StatusListing that = (StatusListing) o;

		// Neither id field takes part in equality or hashing; listings differing only by id are
		// equal.
		if (employeeControlled != that.employeeControlled) return false;
		if (supervisorControlled != that.supervisorControlled) return false;
		if (label != null ? !label.equals(that.label) : that.label != null)
			return false;
		return (entries != null ? entries.equals(that.entries) : that.entries == null);

	}

	@Override
	public int hashCode() {
		int result = (label != null ? label.hashCode() : 0);
		result = 31 * result + (employeeControlled ? 1 : 0);
		result = 31 * result + (supervisorControlled ? 1 : 0);
		result = 31 * result + (entries != null ? entries.hashCode() : 0);
		return result;
	}

	/** Returns <code>true</code> if statusListing is empty and <code>false</code> otherwise. */
	public boolean isEmpty() {
		// Uses the nullable Integer id, so a listing with only the inherited int id set still
		// counts as empty.
		return (id == null) && (label == null) && !employeeControlled && !supervisorControlled && (entries == null);
	}

	@Override
	public String toString() {
		// super.toString() prints the inherited int id, not the Integer id declared here.
		return "StatusListing{" +
				"label='" + label + '\'' +
				", employeeControlled=" + employeeControlled +
				", supervisorControlled=" + supervisorControlled +
				", entries=" + entries +
				"} " + super.toString();
	}

}
