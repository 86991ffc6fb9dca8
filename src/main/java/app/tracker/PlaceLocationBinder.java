/*
 * Adapts one holder to a Kotlin Function1 so a LiveData observer can push each new Location into
 * that holder.
 */
package app.tracker;

import android.location.Location;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

final class PlaceLocationBinder extends Lambda implements Function1 {
	final PlaceListAdapter.PlaceViewHolder holder;

	PlaceLocationBinder(PlaceListAdapter.PlaceViewHolder holder) {
		super(1);
		this.holder = holder;
	}

	public final void bindLocation(Location location) {
		this.holder.setCurrentLocation(location);
	}

	@Override
	public Object invoke(Object location) {
		// The untyped value is cast to Location; Unit is returned as the Function1 contract
		// requires.
		this.bindLocation((Location)location);
		return Unit.INSTANCE;
	}
}
