/*
 * Supplies PlaceViewModel with the application and the place id it needs, which the plain
 * AndroidViewModelFactory path cannot pass.
 */
package app.tracker;

import android.app.Application;

import androidx.lifecycle.ViewModel;
import androidx.lifecycle.ViewModelProvider;

import kotlin.jvm.internal.Intrinsics;

public final class PlaceViewModelFactory extends ViewModelProvider.AndroidViewModelFactory {
	private final Application application;
	private final long placeId;

	public PlaceViewModelFactory(long placeId, Application application) {
		super(application);
		this.placeId = placeId;
		this.application = application;
	}

	@Override
	public ViewModel create(Class modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		return new PlaceViewModel(this.application, this.placeId);
	}
}
