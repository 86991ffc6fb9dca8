package com.elralix.android.commons.entity.status;

import org.joda.time.DateTime;

import java.io.Serializable;

/**
 * One change of the employee's status: the new status id (null when the status was cleared) and
 * when it was changed.
 */
public class StatusHistoryEntry implements Serializable {

	/** Id of the status set by this change. */
	public Integer newStatusId;

	/** Time of the change. */
	public DateTime changed;

	@Override
	public String toString() {
		return "StatusHistoryEntry{newStatusId=" + newStatusId + ", changed=" + changed + "}";
	}
}
