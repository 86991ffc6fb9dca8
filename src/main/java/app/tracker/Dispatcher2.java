/*
 * Abstract runner for Runnable tasks with two submission methods and an isActive status check.
 */
package app.tracker;

public abstract class Dispatcher2 {
    public abstract void dispatchYield(Runnable runnable);

    public abstract void execute(Runnable runnable);

    public abstract boolean isActive();
}
