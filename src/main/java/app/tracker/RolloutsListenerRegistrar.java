/*
 * Hooks a rollouts subscriber to user metadata once that deferred component becomes available; a
 * null cache only logs a warning.
 */
package app.tracker;

public class RolloutsListenerRegistrar {
    private final DeferredComponent userMetadata;

    public RolloutsListenerRegistrar(DeferredComponent userMetadata) {
        this.userMetadata = userMetadata;
    }

    private static void onRolloutUpdate(RolloutsStateSubscriber rolloutsStateSubscriber, ComponentProvider stateSubscriber) {
        CallbackDispatcher.dispatch(stateSubscriber.get());
        throw null;
    }

    public void registerListener(ConfigCache cacheProvider) {
        // Without a cache nothing is registered, and the caller gets no error beyond the log line.
        if (cacheProvider == null) {
            CrashLog.instance().warn("Didn't successfully register with UserMetadata for rollouts listener");
            return;
        }
        RolloutsStateSubscriber rolloutsStateSubscriber = new RolloutsStateSubscriber(cacheProvider);
        // The callback may run later, whenever the deferred component becomes available.
        userMetadata.onAvailable(subscriber -> onRolloutUpdate(rolloutsStateSubscriber, subscriber));
    }
}
