/*
 * Treats a location as fresh only if it is non-null, its accuracy is below 200 meters and it is at
 * most 600000 ms old; for example, accuracy 150 at 9 minutes old passes.
 */
package com.elralix.android.tracker.checkin;

import android.location.Location;
import android.os.SystemClock;

public abstract class LocationFreshness {
	static final boolean isFresh(Location location) {
		if (location == null) {
			return false;
		} else {
			long nsDiff = SystemClock.elapsedRealtimeNanos() - location.getElapsedRealtimeNanos();
			long msDiff = nsDiff / (long) 1000000;
			return location.getAccuracy() < (float) 200 && msDiff <= 600000L;
		}
	}
}
