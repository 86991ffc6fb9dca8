package app.tracker;

final class ConditionalPropertyTask extends HostTask {
    final AnalyticsHost owner;
    final String origin;
    final String name;
    final BundleCallback callback;

    ConditionalPropertyTask(AnalyticsHost host, String origin, String name, BundleCallback callback) {
        super(host, true);
        this.owner = host;
        this.origin = origin;
        this.name = name;
        this.callback = callback;
    }

    /**
     * Fails if the host has no service yet.
     */
    @Override
    final void runTask() {
        ((AnalyticsService)Checks.requireNonNull(AnalyticsHost.serviceOf(this.owner)))
                .getConditionalUserProperties(this.origin, this.name, this.callback);
    }

    /**
     * On failure the callback still gets a call, with null, so the caller is never left waiting.
     */
    @Override
    protected final void onTaskFailed() {
        this.callback.deliver(null);
    }
}
