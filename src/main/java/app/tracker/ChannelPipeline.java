/*
 * Contract for a chain of channel handlers that are stored and looked up by name. Listeners can be
 * attached and removed, channels registered with a callback, and runnables executed to give a
 * future.
 */
package app.tracker;

import java.util.List;
import java.util.Map;

public interface ChannelPipeline {
    void addListener(PipelineListener listener);

    Channel getHead();

    List getAll();

    void removeListener(PipelineListener listener);

    Map getMap();

    ChannelFuture execute(Runnable runnable);

    void put(String name, ChannelHandler handler);

    void register(Channel channel, RegistrationCallback callback);

    ChannelHandler get(String name);

    ChannelHandler getLast();
}
