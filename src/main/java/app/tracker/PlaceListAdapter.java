/*
 * Lists places in a RecyclerView, showing each one's icon, label, address and its distance and
 * bearing from the current location. Each holder made in onCreateViewHolder subscribes to the
 * shared location LiveData for the lifecycle owner; every update goes through PlaceLocationBinder
 * into that holder's current location. bindPlace then sets the place as target and passes both
 * points to DistanceViewBinder, which hides the distance row while the current location is
 * unknown.
 */
package app.tracker;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.recyclerview.widget.ListAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.elralix.android.tracker.custom_field.view.IconHelper;
import com.elralix.android.tracker.place.entity.Place;
import com.elralix.xgps.tracker.R;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceListAdapter extends ListAdapter implements KoinComponent {
	private final TaskListener listener;
	private final LiveData locationSource;
	private final LifecycleOwner lifecycleOwner;

	public PlaceListAdapter(TaskListener listener, LiveData locationSource, LifecycleOwner lifecycleOwner) {
		// PlaceDiffCallback lets ListAdapter compare old and new lists and update only changed
		// rows.
		super(new PlaceDiffCallback());
		this.listener = listener;
		this.locationSource = locationSource;
		this.lifecycleOwner = lifecycleOwner;
	}

	public final Place getPlaceAt(int index) {
		Object getItem1 = super.getItem(index);
		// Throws if the list holds null at this position.
		Intrinsics.checkNotNullExpressionValue(getItem1, "super.getItem(position)");
		return (Place)getItem1;
	}

	public void bindHolder(PlaceViewHolder holder, int index) {
		Intrinsics.checkNotNullParameter(holder, "holder");

		Object item = getItem(index);
		Intrinsics.checkNotNullExpressionValue(item, "getItem(position)");
		holder.bindPlace((Place)item);
	}

	@Override
	public PlaceViewHolder onCreateViewHolder(ViewGroup vg, int index) {
		Intrinsics.checkNotNullParameter(vg, "parent");
		View create = LayoutInflater.from(vg.getContext()).inflate(R.layout.place_item, vg, false);
		Intrinsics.checkNotNullExpressionValue(create, "v");
		PlaceViewHolder holder = this.new PlaceViewHolder(create, this.listener);
		// Each new holder adds its own observer, tied to lifecycleOwner, so updates stop when that
		// owner is destroyed.
		this.locationSource.observe(this.lifecycleOwner, new FunctionObserver(new PlaceLocationBinder(holder)));
		return holder;
	}

	@Override
	public Koin getKoin() {
		return KoinComponent.DefaultImpls.getKoin(this);
	}

	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
		// Only PlaceViewHolder instances come from onCreateViewHolder, so the cast holds.
		bindHolder((PlaceViewHolder) holder, index);
	}

	public final class PlaceViewHolder extends BaseViewHolder {
		private final PlaceItemBinding binding;

		public PlaceViewHolder(View view, TaskListener listener) {
			super(view, listener);
			PlaceItemBinding bind = PlaceItemBinding.bind(view);
			Intrinsics.checkNotNullExpressionValue(bind, "bind(view)");
			this.binding = bind;
		}

		public final void bindPlace(Place place) {
			Intrinsics.checkNotNullParameter(place, "place");
			IconHelper iconHelper = IconHelper.INSTANCE;
			ImageView avatarImage = this.binding.placeAvatar;
			Intrinsics.checkNotNullExpressionValue(avatarImage, "b.placeAvatar");
			// The icon id gives both a fallback image resource and an avatar path; fillIcon loads
			// them through Glide for this view.
			int img = iconHelper.getPlaceImageRes(place.getIconId());
			String avatarPath = iconHelper.avatarPath(place.getIconId(), place.getAvatarFileName());
			RequestManager with = Glide.with(this.getView());
			Intrinsics.checkNotNullExpressionValue(with, "with(view)");
			iconHelper.fillIcon(avatarImage, img, avatarPath, false, with);
			this.binding.label.setText(place.getLabel());
			this.binding.address.setText(place.getLocation().getAddress());
			// The target must be set before bindDistance, which reads it back through
			// getTargetLocation.
			this.setTargetLocation(place.getLocation());
			DistanceViewBinder.bindDistance(this.getCurrentLocation(), this.getTargetLocation(), this.getDistanceLayout(), this.getDistanceText(), this.getDistanceArrow());
		}
	}
}
