/*
 * Singleton Kotlin reflection visibility named protected_and_package that normalizes to Protected
 * and displays as protected with an inline note. compareTo returns 0 for itself and null against
 * Internal, meaning no ordering. It returns 1 against any private visibility and -1 against every
 * other one.
 */
package app.tracker;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibilities;
import kotlin.reflect.jvm.internal.impl.descriptors.Visibility;

/** protected 与 package 组合的可见性。 */
public final class ProtectedAndPackageVisibility extends Visibility {

    public static final ProtectedAndPackageVisibility INSTANCE = new ProtectedAndPackageVisibility();

    private ProtectedAndPackageVisibility() {
        super("protected_and_package", true);
    }

    @Override
    public Visibility normalize() {
        return Visibilities.Protected.INSTANCE;
    }

    @Override
    public String getInternalDisplayName() {
        return "protected/*protected and package*/";
    }

    @Override
    public Integer compareTo(Visibility visibility) {
        Intrinsics.checkNotNullParameter(visibility, "visibility");
        if (Intrinsics.areEqual(this, visibility)) {
            return 0;
        }
        // For example, comparing against Public gives -1, since Public is neither Internal nor
        // private.
        return visibility == Visibilities.Internal.INSTANCE ? null
            : Visibilities.INSTANCE.isPrivate(visibility) ? 1 : -1;
    }
}
