/*
 * Resource2 extension exposing a size, a listener hook and its retry policy.
 */
package app.tracker;

public interface Recorder extends Resource2 {
    int getSize();

    void attach(Listener listener);

    RetryPolicy getPolicy();
}
