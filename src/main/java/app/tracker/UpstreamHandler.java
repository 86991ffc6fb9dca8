/*
 * Gives a ChannelHandler one method that takes each upstream event with its handler context.
 */
package app.tracker;

import org.jboss.netty.channel.ChannelEvent;
import org.jboss.netty.channel.ChannelHandler;
import org.jboss.netty.channel.ChannelHandlerContext;

public interface UpstreamHandler extends ChannelHandler {
	void handleUpstream(ChannelHandlerContext context, ChannelEvent message);
}
