/*
 * Stateless one-argument Kotlin function that maps a package fragment descriptor to its fully
 * qualified name. The shared INSTANCE is passed to sequence map calls, and the Object overload
 * casts its argument and delegates to the typed one.
 */
package app.tracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.descriptors.PackageFragmentDescriptor;
import kotlin.reflect.jvm.internal.impl.name.FqName;

final class FqNameGetter extends Lambda implements Function1 {
    public static final FqNameGetter INSTANCE = new FqNameGetter();

    FqNameGetter() {
        super(1);
    }

    public final FqName invoke(PackageFragmentDescriptor fragment) {
        Intrinsics.checkNotNullParameter(fragment, "it");
        return fragment.getFqName();
    }

    @Override
    public Object invoke(Object o) {
        return invoke((PackageFragmentDescriptor) o);
    }
}
