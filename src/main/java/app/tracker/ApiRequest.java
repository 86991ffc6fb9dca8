/*
 * Turns each tracked event into a SendRequest and hands it to the transport. Every request carries
 * the same fixed context, name, transformer and encoding. execute sends with a callback that
 * discards any exception, while executeWithCallback passes the caller's callback through to the
 * transport.
 */
package app.tracker;

final class ApiRequest implements EventSink {

	private final EventBuilder source;
	private final String tag;
	private final Encoding callback;
	private final PayloadTransformer options;
	private final Transport client;

	ApiRequest(EventBuilder source, String tag, Encoding callback, PayloadTransformer options, Transport client) {
		this.source = source;
		this.tag = tag;
		this.callback = callback;
		this.options = options;
		this.client = client;
	}

	@Override
	public void execute(TrackedEvent provider) {
		executeWithCallback(provider, e -> {
			handleError(e);
		});
	}

	@Override
	public void executeWithCallback(TrackedEvent provider, Callback2 callback) {
		// The Encoding is read as this.callback because the parameter named callback shadows it;
		// the parameter is the caller's callback.
		client.send(SendRequest.builder()
			.setContext(source)
			.setEvent(provider)
			.setName(tag)
			.setTransformer(options)
			.setEncoding(this.callback)
			.build(), callback);
	}

	private static void handleError(Exception e) {
		// Send failures are ignored.
	}

	EventBuilder getSource() {
		return source;
	}
}
