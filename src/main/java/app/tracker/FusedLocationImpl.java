/*
 * Implements LocationApi on top of an ApiClient. Update requests and removals are wrapped in call
 * objects and handed to client.execute. getLastLocation instead blocks the calling thread for up
 * to 30 seconds until a task posts the last known location. requestLocationUpdates ties the
 * listener to the caller's Looper, so it must be called on a thread that has one.
 */
package app.tracker;

import android.location.Location;
import android.os.Looper;

import com.google.android.gms.common.api.internal.ListenerHolders;
import com.google.android.gms.location.LastLocationRequest;
import com.google.android.gms.location.LocationRequest;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

public final class FusedLocationImpl implements LocationApi {

    @Override
    public final PendingCall removeLocationUpdates(ApiClient client, LocationCallbackListener listener) {
        return client.execute(new RemoveUpdatesCall(this, client, listener));
    }

    @Override
    public final PendingCall requestLocationUpdates(ApiClient client, LocationRequest request,
            LocationCallbackListener listener) {
        // Looper.myLooper returns null on a thread without a looper, and the check below rejects
        // that case.
        Looper looper = Looper.myLooper();
        Checks.checkNotNull(looper, "invalid null looper");
        // The listener holder carries the caller's looper, so location callbacks are dispatched on
        // that looper's thread.
        return client.execute(new RequestUpdatesCall(this, client,
                ListenerHolders.createListenerHolder(listener, looper,
                        LocationCallbackListener.class.getSimpleName()), request));
    }

    @Override
    public final Location getLastLocation(ApiClient client) {
        boolean interrupted = false;
        boolean shouldWait;
        Checks.checkArgument(client != null, "GoogleApiClient parameter is required.");
        com.google.android.gms.internal.location.m service =
                (com.google.android.gms.internal.location.m) client.getClient(LocationApiKeys.CLIENT_KEY);
        final AtomicReference resultRef = new AtomicReference<>();
        final CountDownLatch latch = new CountDownLatch(1);
        TaskSource taskCompletionSource = new TaskSource();

        try {
            // The request is issued first; if issuing it throws, the method returns null at once
            // without waiting.
            service.q0(new LastLocationRequest.Builder().build(), taskCompletionSource);
        } catch (Exception e) {
            return null;
        }

        // resultRef and latch reach only this completion listener, so the wait below can end early
        // only through it.
        taskCompletionSource.getTask().addCompleteListener(new LastLocationCallback(resultRef, latch));

        // Waits up to the timeout even when interrupted; the interrupt flag is restored afterwards
        try {
            long timeout = 30;
            TimeUnit timeUnit = TimeUnit.SECONDS;

            // 30 seconds is 30,000,000,000 ns. The deadline is fixed once, so after an interrupt
            // each retry waits only the time still left.
            long remainingNanos = timeUnit.toNanos(timeout);
            long deadlineNanos = System.nanoTime() + remainingNanos;
            while (true) {
                try {
                    // await returns true once the count reaches zero and false on timeout; a
                    // non-positive remaining time returns at once.
                    shouldWait = latch.await(remainingNanos, TimeUnit.NANOSECONDS);
                    break;
                } catch (InterruptedException ignored) {
                    interrupted = true;
                    remainingNanos = deadlineNanos - System.nanoTime();
                }
            }

            if (shouldWait) {
                return (Location) resultRef.get();
            }

            // A timeout yields null rather than a stale or partial result.
            return null;
        } finally {
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /**
     * Creates a task source whose completion is forwarded to the callback through
     * TaskResultForwarder.
     */
    static TaskSource createTaskCompletionSource(final CompletionCallback callback) {
        TaskSource taskCompletionSource = new TaskSource();
        taskCompletionSource.getTask().addCompleteListener(new TaskResultForwarder(callback));
        return taskCompletionSource;
    }
}
