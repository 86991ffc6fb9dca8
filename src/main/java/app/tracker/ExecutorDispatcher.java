/*
 * Dispatches work to a caller-supplied Executor, and schedules delays on it too when it is also a
 * ScheduledExecutorService. Every submission path catches RejectedExecutionException and cancels
 * the work's context with a "task was rejected" cause. After that, immediate work is re-dispatched
 * on the IO dispatcher, and delayed work falls back to DefaultDelayExecutor. Closing shuts the
 * executor down only when it is an ExecutorService. Equality and hashing follow the identity of
 * the wrapped executor.
 */
package app.tracker;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

public final class ExecutorDispatcher extends ExecutorDispatcherBase implements DelaySupport {
    private final Executor executor;

    public ExecutorDispatcher(Executor executor) {
        this.executor = executor;
        ExecutorUtils.removeFutureOnCancel(getExecutor());
    }

    public Executor getExecutor() {
        return this.executor;
    }

    /**
     * Returns null on rejection so the caller can fall back; by then the context has already been
     * cancelled.
     */
    private final ScheduledFuture scheduleTask(ScheduledExecutorService scheduledExecutorService, Runnable runnable, ExecutionContext context, long timeMillis) {
        try {
            return scheduledExecutorService.schedule(runnable, timeMillis, TimeUnit.MILLISECONDS);
        } catch (RejectedExecutionException e) {
            rejectTask(context, e);
            return null;
        }
    }

    private final void rejectTask(ExecutionContext context, RejectedExecutionException rejectedExecutionException) {
        ScopeReleaser.cancel(context, Cancellations.create("The task was rejected", rejectedExecutionException));
    }

    @Override
    public Disposable invokeOnTimeout(long timeMillis, Runnable runnable, ExecutionContext context) {
        Executor executor = getExecutor();
        // A plain executor cannot schedule, so the null path sends the delay to
        // DefaultDelayExecutor; the same happens after a rejection.
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        ScheduledFuture<?> scheduledFuture = scheduledExecutorService != null ? scheduleTask(scheduledExecutorService, runnable, context, timeMillis) : null;
        return scheduledFuture != null ? new FutureDisposable(scheduledFuture) : DefaultDelayExecutor.INSTANCE.invokeOnTimeout(timeMillis, runnable, context);
    }

    @Override
    public void scheduleResumeAfterDelay(long timeMillis, ResumableContinuation continuation) {
        Executor executor = getExecutor();
        ScheduledExecutorService scheduledExecutorService = executor instanceof ScheduledExecutorService ? (ScheduledExecutorService) executor : null;
        // The continuation resumes through a ResumeRunnable bound to this dispatcher, and a
        // rejection cancels the continuation's own context.
        ScheduledFuture<?> scheduledFuture = scheduledExecutorService != null ? scheduleTask(scheduledExecutorService, new ResumeRunnable(this, continuation), continuation.getContext(), timeMillis) : null;
        if (scheduledFuture != null) {
            // Links the pending future to the continuation's cancellation.
            ScopeReleaser.cancelFutureOnCancellation(continuation, scheduledFuture);
        } else {
            DefaultDelayExecutor.INSTANCE.scheduleResumeAfterDelay(timeMillis, continuation);
        }
    }

    @Override
    public void dispatch(ExecutionContext context, Runnable runnable) {
        try {
            Executor executor = getExecutor();
            TimeSources.get();
            executor.execute(runnable);
        } catch (RejectedExecutionException e) {
            TimeSources.get();
            rejectTask(context, e);
            DispatcherProvider.getIoDispatcher().dispatch(context, runnable);
        }
    }

    @Override
    public void close() {
        // An executor that is not an ExecutorService has no shutdown here, so close does nothing
        // for it.
        Executor executor = getExecutor();
        ExecutorService executorService = executor instanceof ExecutorService ? (ExecutorService) executor : null;
        if (executorService != null) {
            executorService.shutdown();
        }
    }

    @Override
    public String toString() {
        return getExecutor().toString();
    }

    @Override
    public boolean equals(Object obj) {
        // Two dispatchers wrapping the same executor instance are equal, and identityHashCode
        // agrees with this reference comparison.
        return (obj instanceof ExecutorDispatcher) && ((ExecutorDispatcher) obj).getExecutor() == getExecutor();
    }

    @Override
    public int hashCode() {
        return System.identityHashCode(getExecutor());
    }
}
