/*
 * Process-wide access to feature flag values. A memoized provider over DefaultFeatureFlags backs
 * one static instance, and the static helpers read availability and enabled state from it.
 */
package app.tracker;

public final class FeatureFlags implements Provider {
    private final Provider delegate;
    private static final FeatureFlags INSTANCE = new FeatureFlags();

    public FeatureFlags() {
        Provider provider = Providers.of(new DefaultFeatureFlags());
        this.delegate = Providers.memoize(provider);
    }

    @Override
    public final FeatureFlagValues get() {
        return (FeatureFlagValues) this.delegate.get();
    }

    public static boolean ensureInitialized() {
        // Reads the flag values once through the shared instance and always reports true.
        INSTANCE.get().compiled();
        return true;
    }

    public static boolean isFeatureAvailable() {
        return INSTANCE.get().isAvailable();
    }

    public static boolean isFeatureEnabled() {
        return INSTANCE.get().isEnabled();
    }
}
