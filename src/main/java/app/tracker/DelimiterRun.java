/*
 * Read-only view of a delimiter run: whether it can open or close, and its current and original
 * lengths.
 */
package app.tracker;

public interface DelimiterRun {
    boolean canClose();

    boolean canOpen();

    int length();

    int originalLength();
}
