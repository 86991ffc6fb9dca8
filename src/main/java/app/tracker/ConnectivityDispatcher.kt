package app.tracker

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * One background thread for the service's connection work (syncs, chat results, connection
 * loss), so these steps run one at a time and in order.
 */
object ConnectivityDispatcher {
    /**
     * The thread is a daemon, so it never keeps the process alive; the executor is never shut
     * down.
     */
    private val executor: ExecutorService = Executors.newSingleThreadExecutor { r ->
        Thread(r, "connectivity-dispatcher").apply { isDaemon = true }
    }

    /**
     * Tasks run in the order they were submitted, one after another.
     */
    fun execute(task: Runnable) {
        executor.execute(task)
    }
}
