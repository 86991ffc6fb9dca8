package app.tracker;

public interface Processor {

    void start();

    /**
     * Builds a Channel from the given pipeline context.
     */
    Channel create(ChannelPipeline context);
}
