package app.tracker;

import kotlin.reflect.jvm.internal.impl.name.FqName;

public abstract class PlatformHolder {
    /**
     * A single shared FqName, built once from this fixed name.
     */
    private static final FqName platformDependent = new FqName("kotlin.internal.PlatformDependent");

    public static final FqName getPlatformDependent() {
        return platformDependent;
    }
}
