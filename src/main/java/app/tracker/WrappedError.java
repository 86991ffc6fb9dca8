/*
 * Error subclass that carries a message and an underlying cause.
 */
package app.tracker;

public final class WrappedError extends Error {
    public WrappedError(String message, Throwable cause) {
        super(message, cause);
    }
}
