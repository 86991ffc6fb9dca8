package app.tracker;

/**
 * True for a name whose immediate parent equals the captured name.
 */
final class FqNameMatcher extends LambdaBase implements Function1 {
    final Resource $fqName;

    FqNameMatcher(Resource name) {
        super(1);
        this.$fqName = name;
    }

    public final Boolean invoke(Resource it) {
        Intrinsics.checkNotNullParameter(it, "it");
        // The root has no parent, so it is excluded before parent() is called.
        return !it.isRoot() && Intrinsics.areEqual(it.parent(), this.$fqName);
    }

    @Override
    public Object invoke(Object o) {
        return invoke((Resource) o);
    }
}
