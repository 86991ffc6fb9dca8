package app.tracker;

import android.app.Application;

import androidx.lifecycle.B;

public final class PlaceViewModelFactory2 extends B.a_2 {
	private final Application application;
	private final int mode;

	public PlaceViewModelFactory2(int mode, Application application) {
		super(application);
		this.mode = mode;
		this.application = application;
	}

	@Override
	public BaseViewModel a(Class modelClass) {
		Intrinsics.checkNotNullParameter(modelClass, "modelClass");
		return new PlaceViewModel(this.application, this.mode);
	}
}
