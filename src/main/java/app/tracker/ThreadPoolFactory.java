/*
 * Builds a coroutine dispatcher backed by a scheduled thread pool of daemon threads, which don't
 * keep the JVM alive. A one-thread pool names its thread exactly as given. Larger pools append a
 * counter shared through an AtomicInteger, giving name-1, name-2 and so on.
 */
package app.tracker;

import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import kotlinx.coroutines.ExecutorCoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

abstract class ThreadPoolFactory {

    public static final ExecutorCoroutineDispatcher newScheduledPool(int threadCount, final String name) {
        // Zero or negative counts fail before any executor is created.
        if (threadCount < 1) {
            throw new IllegalArgumentException(("Expected at least one thread, but " + threadCount + " specified").toString());
        }
        // One counter per pool, captured by the thread factory, so numbering restarts at 1 for
        // each new pool.
        final AtomicInteger threadNumber = new AtomicInteger();
        return ExecutorsKt.from(Executors.newScheduledThreadPool(threadCount, (runnable) -> {
            return newThread(threadCount, name, threadNumber, runnable);
        }));
    }

    private static final Thread newThread(int threadCount, String name, AtomicInteger threadNumber, Runnable runnable) {
        Thread thread;
        // A single-thread pool skips the counter, so its one thread carries the bare name.
        if (threadCount == 1) {
            thread = new Thread(runnable, name);
        } else {
            int number = threadNumber.incrementAndGet();
            thread = new Thread(runnable, name + "-" + number);
        }
        thread.setDaemon(true);
        return thread;
    }
}
