package app.tracker;

import com.elralix.android.tracker.storage.PreferenceStorage;

import org.koin.core.component.KoinComponent;

/**
 * Lazy initialiser that looks up PreferenceStorage in the component's Koin scope. The qualifier
 * and parameters may be null.
 */
public final class PreferenceStorageProvider extends LambdaBase implements Function0 {

	final KoinComponent component;
	final Qualifier qualifier;
	final Function0 parameters;

	public PreferenceStorageProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
		super(0);
		this.component = component;
		this.qualifier = qualifier;
		this.parameters = parameters;
	}

	@Override
	public final Object invoke() {

		Object result = this.component.getKoin().getScopeRegistry().l()
						.j(Reflection.getOrCreateKotlinClass(PreferenceStorage.class), this.qualifier, this.parameters);

		return result;
	}
}
