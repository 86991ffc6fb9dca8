/*
 * Timeout decorator that forwards each overridden deadline and timeout call to a replaceable
 * delegate and returns the delegate's result directly. Because of that, clearDeadline,
 * clearTimeout, deadlineNanoTime(long) and timeout return whatever the delegate returns, not this
 * wrapper. setDelegate swaps the target and returns this for chaining.
 */
package app.tracker;

import java.io.InterruptedIOException;
import java.util.concurrent.TimeUnit;

/**
 * Forwards calls to a delegate.  Override methods in this class to add or replace behavior of the
 * delegate.
 */
public class ForwardingTimeout extends Timeout {
    /**
     * Not final: after setDelegate, every later call goes to the new delegate.
     */
    private Timeout delegate;

    public ForwardingTimeout(Timeout delegate) {
        super();
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
    }

    @Override
    public Timeout clearDeadline() {
        return delegate.clearDeadline();
    }

    @Override
    public Timeout clearTimeout() {
        return delegate.clearTimeout();
    }

    @Override
    public long deadlineNanoTime() {
        return delegate.deadlineNanoTime();
    }

    @Override
    public Timeout deadlineNanoTime(long deadline) {
        return delegate.deadlineNanoTime(deadline);
    }

    @Override
    public boolean hasDeadline() {
        return delegate.hasDeadline();
    }

    @Override
    public void throwIfReached() throws InterruptedIOException {
        delegate.throwIfReached();
    }

    @Override
    public Timeout timeout(long timeout, TimeUnit unit) {
        Intrinsics.checkNotNullParameter(unit, "unit");
        return delegate.timeout(timeout, unit);
    }

    public final Timeout getDelegate() {
        return delegate;
    }

    public final ForwardingTimeout setDelegate(Timeout delegate) {
        Intrinsics.checkNotNullParameter(delegate, "delegate");
        this.delegate = delegate;
        return this;
    }
}
