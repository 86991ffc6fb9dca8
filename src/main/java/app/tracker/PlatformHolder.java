package app.tracker;

public abstract class PlatformHolder {
    /**
     * A single shared Resource, built once from this fixed name.
     */
    private static final Resource platformDependent = new Resource("kotlin.internal.PlatformDependent");

    public static final Resource getPlatformDependent() {
        return platformDependent;
    }
}
