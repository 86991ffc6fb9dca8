package app.tracker;

/**
 * Maps a package fragment to its fully qualified name.
 */
final class FqNameGetter extends LambdaBase implements Function1 {
    public static final FqNameGetter INSTANCE = new FqNameGetter();

    FqNameGetter() {
        super(1);
    }

    public final Resource invoke(PackageFragment fragment) {
        Intrinsics.checkNotNullParameter(fragment, "it");
        return fragment.getFqName();
    }

    @Override
    public Object invoke(Object o) {
        return invoke((PackageFragment) o);
    }
}
