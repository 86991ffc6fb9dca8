/*
 * Exposes two independent status queries: whether something is ready and whether it is closed.
 */
package app.tracker;

public interface StateCheck
{
    boolean isReady();
    
    boolean isClosed();
}
