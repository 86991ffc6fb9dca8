/*
 * One-argument predicate that holds a package name and accepts any name whose direct parent equals
 * it, which selects immediate sub-packages. Root names are rejected first, since they have no
 * parent to compare.
 */
package app.tracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.reflect.jvm.internal.impl.name.FqName;

final class FqNameMatcher extends Lambda implements Function1 {
    final FqName $fqName;

    FqNameMatcher(FqName name) {
        super(1);
        this.$fqName = name;
    }

    public final Boolean invoke(FqName it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return !it.isRoot() && Intrinsics.areEqual(it.parent(), this.$fqName);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((FqName) o);
    }
}
