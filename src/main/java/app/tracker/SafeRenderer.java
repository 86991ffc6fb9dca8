/*
 * render wraps renderValue: an interruption re-sets the thread's interrupt flag, any other
 * throwable goes to ErrorReporter, and both fall back to a marker string.
 */
package app.tracker;

public abstract class SafeRenderer {
    protected String renderValue(Object object) {
        return null;
    }

    public void onRenderError(Throwable th) {
    }

    public final String render(Object obj) {
        try {
            // never runs; lets the InterruptedException handler below compile
            if (false) {
                throw (InterruptedException) null;
            }
            return renderValue(obj);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        } catch (Throwable th) {
            ErrorReporter.report(th);
        }
        // Example: a failing Integer renders as "java.lang.Integer.errorRendering".
        return obj.getClass().getName() + ".errorRendering";
    }
}
