/*
 * Koin lookup packaged as a zero-argument Kotlin function so it can back a lazy value. invoke
 * resolves PreferenceStorage from the root scope with the stored qualifier and parameters;
 * MapController passes null for both.
 */
package app.tracker;

import com.elralix.android.tracker.storage.PreferenceStorage;

import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

public final class PreferenceStorageProvider extends Lambda implements Function0 {

	final KoinComponent component;
	final Qualifier qualifier;
	final Function0 parameters;

	public PreferenceStorageProvider(KoinComponent component, Qualifier qualifier, Function0 parameters) {
		// Arity 0 matches the Function0 interface.
		super(0);
		this.component = component;
		this.qualifier = qualifier;
		this.parameters = parameters;
	}

	@Override
	public final Object invoke() {
		return this.component.getKoin().getScopeRegistry().getRootScope()
						.get(Reflection.getOrCreateKotlinClass(PreferenceStorage.class), this.qualifier, this.parameters);
	}
}
