/*
 * Singleton clock reading System.nanoTime, suited to measuring intervals, not wall time.
 */
package app.tracker;

public final class MonotonicClock extends Clock {
    public static final MonotonicClock INSTANCE = new MonotonicClock();

    private MonotonicClock() {
    }

    @Override
    public long readNanos() {
        return System.nanoTime();
    }
}
