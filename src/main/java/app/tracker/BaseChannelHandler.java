/*
 * Supplies a base for channel futures that keep one non-null Channel and report that they cannot
 * be cancelled or take an error. Listeners passed to handleEvent are called with this object, and
 * anything they throw is logged, not passed on.
 */
package app.tracker;

public abstract class BaseChannelHandler implements ChannelFuture {
	private static final Logger logger = LoggerFactory.getLogger(BaseChannelHandler.class);
	private final Channel channel;

	protected BaseChannelHandler(Channel channel) {
		// A null channel is refused here, so getChannel never returns null.
		if (channel == null) {
			throw new NullPointerException("channel");
		} else {
			this.channel = channel;
		}
	}

	@Override
	public Channel getChannel() {
		return this.channel;
	}

	@Override
	public boolean cancel() {
		return false;
	}

	@Override
	public boolean onError(Throwable cause) {
		return false;
	}

	@Override
	public void handleEvent(ChannelFutureListener listener) {
		// A Throwable thrown by the listener stops here and only goes to the warn log, so one
		// failing listener does not break the caller.
		try {
			listener.operationComplete(this);
		} catch (Throwable e) {
			if (logger.isWarnEnabled()) {
				String listenerName = ChannelFutureListener.class.getSimpleName();
				logger.warn("An exception was thrown by " + listenerName + ".", e);
			}
		}

	}

}
