/*
 * Declares cancellation with a cause, awaits taking a Continuation, an iterator, state and parent
 * access.
 */
package app.tracker;

import java.util.concurrent.CancellationException;

public interface SuspendIterable {
	public void cancel(CancellationException cause);
	public Object awaitResult(Continuation continuation);
	public Object awaitAll(Continuation continuation);
	public FlowIterator iterator();
	public Object getState();
	public ParentHandle getParent();
}
