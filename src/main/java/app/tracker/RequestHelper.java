/*
 * Builds a TimeFilter for one task id and submits it with a callback.
 */
package app.tracker;

public abstract class RequestHelper {
	public static final void requestByTime(TaskRequester taskRequester, long taskId, Function1 callback) {
		taskRequester.submit(new TimeFilter(taskId).build(), callback);
	}
}
