/*
 * Supplies the current time as a nanosecond count through a single method.
 */
package app.tracker;

public interface Clock3
{
    long currentTimeNanos();
}
