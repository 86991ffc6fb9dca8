/*
 * Keeps a process-wide array of scheduled executors behind an AtomicReference, created when the
 * singleton is built. start stores its new array only while the reference still holds the empty
 * array, so a repeated or concurrent start shuts down the executors it just made. shutdown swaps
 * the empty array back in, then untracks and stops every executor in the array it removed; when
 * the reference is already empty it does nothing.
 */
package app.tracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicReference;

public final class WorkerPool implements Lifecycle {
    private static final ScheduledExecutorService[] EMPTY_POOLS;
    private static final ScheduledExecutorService SHUTDOWN_EXECUTOR;
    public static final WorkerPool INSTANCE;
    private final AtomicReference<ScheduledExecutorService[]> atomicReference;

    private WorkerPool() {
        this.atomicReference = new AtomicReference<ScheduledExecutorService[]>(WorkerPool.EMPTY_POOLS);
        this.start();
    }

    @Override
    public void shutdown() {
        ScheduledExecutorService[] executors;
        ScheduledExecutorService[] array;
        // Compare-and-set loop: it retries if another thread changed the reference between the
        // read and the swap, so only one caller gets the old array to shut down.
        do {
            array = this.atomicReference.get();
            executors = WorkerPool.EMPTY_POOLS;
            if (array == executors) {
                return;
            }
        } while (!this.atomicReference.compareAndSet(array, executors));
        for (final ScheduledExecutorService service : array) {
            ExecutorTracker.untrack(service);
            service.shutdownNow();
        }
    }

    @Override
    public void start() {
        final int length = Runtime.getRuntime().availableProcessors();
        // Pool size is half the processor count above 4, capped at 8: 16 cores give 8, 6 give 3, 4
        // give 4, and 32 give 8.
        final int n2 = (length > 4) ? (length / 2) : length;
        final int n3 = (n2 > 8) ? 8 : n2;
        final ScheduledExecutorService[] array = new ScheduledExecutorService[n3];
        for (int i = 0; i < n3; ++i) {
            array[i] = SchedulerPools.newScheduledExecutor();
        }
        if (this.atomicReference.compareAndSet(WorkerPool.EMPTY_POOLS, array)) {
            for (int j = 0; j < n3; ++j) {
                final ScheduledExecutorService service = array[j];
                // Executors that tryConfigure does not handle are tracked directly when they are
                // ScheduledThreadPoolExecutor instances.
                if (!ExecutorTracker.tryConfigure(service) && service instanceof ScheduledThreadPoolExecutor) {
                    ExecutorTracker.track((ScheduledThreadPoolExecutor)service);
                }
            }
        }
        else {
            for (int k = 0; k < n3; ++k) {
                array[k].shutdownNow();
            }
        }
    }

    static {
        EMPTY_POOLS = new ScheduledExecutorService[0];
        (SHUTDOWN_EXECUTOR = Executors.newScheduledThreadPool(0)).shutdown();
        // INSTANCE is created last because its constructor reads EMPTY_POOLS.
        INSTANCE = new WorkerPool();
    }
}
