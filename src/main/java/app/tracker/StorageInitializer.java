/*
 * Kotlin zero-argument function that resolves the FilePreferenceStorage instance from Koin's root
 * scope. It is handed to a lazy delegate, so the lookup runs when the delegate is first read
 * rather than when this object is built.
 */
package app.tracker;

import com.elralix.android.tracker.storage.FilePreferenceStorage;

import kotlin.jvm.internal.Lambda;
import kotlin.jvm.internal.Reflection;

import org.koin.core.Koin;
import org.koin.core.component.KoinComponent;
import org.koin.core.qualifier.Qualifier;

public final class StorageInitializer extends Lambda implements kotlin.jvm.functions.Function0 {
    final KoinComponent component;
    final Qualifier qualifier;
    final kotlin.jvm.functions.Function0 parameters;

    public StorageInitializer(KoinComponent koinComponent, Qualifier qualifier, kotlin.jvm.functions.Function0 function0 ) {
        super(0);
        this.component = koinComponent;
        this.qualifier = qualifier;
        this.parameters = function0;
    }

    @Override
    public final Object invoke() {
        // Looks the type up by its Kotlin class, using the qualifier and parameter supplier that
        // were captured at construction; either may be null.
        Koin koin = component.getKoin();
        return koin.getScopeRegistry().getRootScope().get(Reflection.getOrCreateKotlinClass(FilePreferenceStorage.class), this.qualifier, this.parameters);
    }
}
