/*
 * FeatureFlags provider backed by Providers.memoize around a provider of one FeatureFlagsImpl;
 * isEnabled asks the static instance's flags whether the feature is on.
 */
package app.tracker;

public final class ServiceLocator implements Provider
{
    public ServiceLocator()
    {
        Provider supplier = Providers.ofInstance(new FeatureFlagsImpl());
        provider = Providers.memoize(supplier);
    }

    public static boolean isEnabled()
    {
        return INSTANCE.get().isFeatureEnabled();
    }
    
    private static final ServiceLocator INSTANCE = new ServiceLocator();
    private final Provider provider;

    @Override
    public final FeatureFlags get()
    {
        return (FeatureFlags)provider.get();
    }
}
