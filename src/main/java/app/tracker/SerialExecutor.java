/*
 * Wraps every submitted command so that its exceptions are logged, not propagated; run order and
 * threading come from the delegate executor.
 */
package app.tracker;

import java.util.concurrent.Executor;

class SerialExecutor implements Executor {
    private final Executor delegate;

    static class SafeRunnable implements Runnable {
        private final Runnable delegate;

        SafeRunnable(Runnable delegate) {
            this.delegate = delegate;
        }

        @Override
        public void run() {
            try {
                this.delegate.run();
            } catch (Exception e) {
                LogUtil.error("Executor", "Background execution failure.", e);
            }
        }
    }

    SerialExecutor(Executor executor) {
        delegate = executor;
    }

    @Override
    public void execute(Runnable command) {
        delegate.execute(new SafeRunnable(command));
    }
}
