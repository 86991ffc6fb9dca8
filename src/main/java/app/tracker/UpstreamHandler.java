package app.tracker;

/**
 * Single callback taking the channel context and message.
 */
public interface UpstreamHandler extends ChannelHandler {
	void handleUpstream(ChannelContext context, ChannelMessage message);
}
