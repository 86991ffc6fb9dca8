/*
 * Contract for starting a component and creating Netty channels from pipelines.
 */
package app.tracker;

import org.jboss.netty.channel.Channel;
import org.jboss.netty.channel.ChannelPipeline;

public interface Processor {

    void start();

    Channel create(ChannelPipeline context);
}
