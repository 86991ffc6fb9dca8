/*
 * Creates single-thread scheduled executors whose threads all come from one shared, prefixed
 * thread factory. The enum has no constants and only groups static members; each call to
 * newScheduledExecutor builds a new pool.
 */
package app.tracker;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

enum SchedulerPools {
    ;

    static final PrefixThreadFactory THREAD_FACTORY = new PrefixThreadFactory("RxScheduledExecutorPool-");

    static ScheduledExecutorService createScheduler() {
        return Executors.newScheduledThreadPool(1, threadFactory());
    }

    static ThreadFactory threadFactory() {
        return THREAD_FACTORY;
    }

    public static ScheduledExecutorService newScheduledExecutor() {
        SchedulerHooks.getExecutorHook();
        return createScheduler();
    }
}
