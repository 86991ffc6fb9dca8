/*
 * Base for a worker that owns a connection's blocking read loop and runs posted tasks on that
 * loop's thread. run binds the current thread, waits on connection.lock until the connection can
 * run, calls readFrame repeatedly and drains queued tasks after each attempt. The static connect
 * and updateInterest helpers complete a ChannelFuture, interrupt the I/O thread under
 * connection.lock when it must wake, and notify Channels inline on that thread or deferred
 * otherwise. On exit run clears ioThread, finishes the connection, then marks the worker closed.
 */
package app.tracker;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;

abstract class IoWorker implements TaskExecutor {

    protected final Connection connection;

    // The thread that is running this worker. Maybe null when this worker is idle.
    protected volatile Thread runningThread;
    private volatile boolean closed;

    private final Queue pendingTasks = new ConcurrentLinkedQueue<>();

    protected IoWorker(Connection connection) {
        this.connection = connection;
        connection.worker = this;
    }

    @Override public void post(Runnable task) {
        // Calls from other threads are queued while the worker isn't closed, including before run
        // starts; calls on the running thread, or after close, run immediately.
        boolean deferred = Thread.currentThread() != runningThread && !closed;
        if (deferred) {
            pendingTasks.offer(task);
        } else {
            task.run();
        }
    }

    static void connect(Connection connection, ChannelFuture future) {
        boolean sync = isCurrentThread(connection);
        finishIo(connection, future, sync);
    }

    private static void finishIo(Connection connection, ChannelFuture future,
        boolean sync) {
        // Both states are read before prepare(), so the notifications below reflect the connection
        // as it was on entry.
        boolean wasConnected = connection.isConnected();
        boolean upgraded = connection.isUpgraded();
        try {
            connection.prepare();
            if (!connection.isReady()) {
                future.setSuccess();
            } else {
                future.setSuccess();
                if (wasConnected) {
                    //interrupt a blocked read()
                    Thread ioThread = Thread.currentThread();
                    // Interrupting under the lock wakes a read blocked on that thread, unless it
                    // is the thread running this code.
                    synchronized (connection.lock) {
                        Thread readThread = connection.ioThread;
                        if (readThread != null && ioThread != readThread) {
                            readThread.interrupt();
                        }
                    }
                    if (sync) {
                        Channels.notifyReadInline(connection);
                    } else {
                        Channels.notifyReadDeferred(connection);
                    }
                }
                if (upgraded) {
                    if (sync) {
                        Channels.notifyUpgradeInline(connection);
                    } else {
                        Channels.notifyUpgradeDeferred(connection);
                    }
                }

                if (sync) {
                    Channels.notifyFinishInline(connection);
                } else {
                    Channels.notifyFinishDeferred(connection);
                }
            }
        } catch (Throwable e) {
            // Any throwable fails the future and is reported as an error through the same inline
            // or deferred path.
            future.setFailure(e);
            if (sync) {
                Channels.notifyErrorInline(connection, e);
            } else {
                Channels.notifyErrorDeferred(connection, e);
            }
        }
    }

    static boolean isCurrentThread(Connection connection) {
        return Thread.currentThread() == connection.ioThread;
    }

    private void drainQueue() {
        Runnable task;
        while ((task = (Runnable) pendingTasks.poll()) != null) {
            task.run();
        }
    }

    static void updateInterest(Connection connection, ChannelFuture future,
        int interest) {
        boolean sync = isCurrentThread(connection);
        // bit 4 is taken from the current interest, bit 1 selects reading
        interest = interest & ~4 | connection.getInterest() & 4;
        try {
            boolean changed;
            // Example: requested 1 with current interest 4 gives 5, which differs, so interest is
            // first set to 1 from bit 1, then to 5 under the lock; requested 0 with current 4
            // gives 4, so only the future succeeds.
            if (connection.getInterest() != interest) {
                if ((interest & 1) != 0) {
                    connection.setInterest(1);
                } else {
                    connection.setInterest(0);
                }
                changed = true;
            } else {
                changed = false;
            }
            future.setSuccess();
            if (changed) {
                // The full value is stored under the lock before the I/O thread is interrupted;
                // notification follows after the lock is released.
                synchronized (connection.lock) {
                    connection.setInterest(interest);
                    Thread currentThread = Thread.currentThread();
                    Thread readThread = connection.ioThread;
                    if (readThread != null) {
                        if (currentThread != readThread) {
                            readThread.interrupt();
                        }
                    }
                }
                if (sync) {
                    Channels.notifyInterestInline(connection);
                } else {
                    Channels.notifyInterestDeferred(connection);
                }
            }
        } catch (Throwable e) {
            future.setFailure(e);
            if (sync) {
                Channels.notifyErrorInline(connection, e);
            } else {
                Channels.notifyErrorDeferred(connection, e);
            }
        }
    }

    @Override public void run() {
        runningThread = connection.ioThread = Thread.currentThread();
        boolean continueRunning = true;

        while (connection.isOpen()) {
            synchronized (connection.lock) {
                // An interrupt while the connection is still open just resumes waiting; once it is
                // closed, break leaves only this wait loop.
                while (!connection.canRun()) {
                    try {
                        connection.lock.wait();
                    } catch (InterruptedException e) {
                        if (!connection.isOpen()) {
                            // stop waiting once the connection is closed
                            break;
                        }
                    }
                }
            }
            try {
                continueRunning = readFrame();
            } catch (Throwable t) {
                // A socket read timeout keeps the loop alive; any other throwable ends it and is
                // reported unless the connection is shutting down.
                continueRunning = t instanceof SocketTimeoutException;
                if (!continueRunning && !connection.isShuttingDown()) Channels.notifyErrorInline(connection, t);
            } finally {
                drainQueue();
            }
            if (!continueRunning) {
                break;
            }
        }

        synchronized (connection.lock) {
            connection.ioThread = null;
        }
        // Finishing up.
        finishIo(connection, Channels.newFuture(connection), true);
        // closed is set before the last drain, so later posts run inline and this drain catches
        // tasks queued earlier.
        closed = true;
        drainQueue();
    }

    abstract boolean readFrame() throws IOException;
}
