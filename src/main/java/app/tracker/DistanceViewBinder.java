/*
 * Shows or hides a distance row from the current location to a task location, filling the text and
 * turning the arrow when both points are known.
 */
package app.tracker;

import android.content.Context;
import android.location.Location;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.elralix.android.tracker.task.entity.TaskLocation;

import kotlin.jvm.internal.Intrinsics;

public abstract class DistanceViewBinder {
	public static final void bindDistance(Location from, TaskLocation to,  View distanceLayout, TextView distanceText, ImageView distanceArrow) {
		Intrinsics.checkNotNullParameter(distanceLayout, "distanceLayout");
		// If either point is null the whole row is hidden and neither the text nor the arrow is
		// touched.
		if (from != null && to != null) {
			// Only latitude and longitude are set on this Location; the provider string is never
			// read here.
			Location taskLocation = new Location("dummy");
			double lat = to.getLat();
			taskLocation.setLatitude(lat);
			double lng = to.getLng();
			taskLocation.setLongitude(lng);
			distanceLayout.setVisibility(View.VISIBLE);
			if (distanceText != null) {
				Context context = distanceLayout.getContext();
				Intrinsics.checkNotNullExpressionValue(context, "distanceLayout.context");
				distanceText.setText(to.formatDistance(context, from));
			}

			if (distanceArrow != null) {
				// bearingTo gives degrees east of true north from the current position, so the
				// arrow image is rotated to point at the task.
				float bearing = from.bearingTo(taskLocation);
				distanceArrow.setRotation(bearing);
			}
		} else {
			distanceLayout.setVisibility(View.GONE);
		}

	}
}
