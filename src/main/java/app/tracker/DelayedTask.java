/*
 * Runnable coroutine scope that, when run, cancels its coroutine with a timeout exception. That
 * exception is built from timeMillis, the delay found in the context, and this task.
 */
package app.tracker;

final class DelayedTask extends ScopedCoroutine implements Runnable {

	public final long timeMillis;

	public DelayedTask(long timeMillis, Continuation continuation) {
		super(continuation.getContext(), continuation);
		this.timeMillis = timeMillis;
	}

	@Override
	public void run() {
		cancelCoroutine(Timeouts.createTimeoutException(
			this.timeMillis,
			Delays.getDelay(getContext()),
			this));
	}

	@Override
	public String getDescription() {
		// Appends the timeout to the base description, e.g. "(timeMillis=500)" for a 500 ms task.
		return super.getDescription() + "(timeMillis=" + this.timeMillis + ")";
	}
}
