/*
 * Interface over Glide requests: says whether it applies to, may notify or may clear a request,
 * and receives success and failure.
 */
package app.tracker;

import com.bumptech.glide.request.Request;

public interface Task2 {
    boolean isTerminal();

    Task2 getNext();

    boolean isAppliedTo(Request request);

    void onSuccess(Request request);

    void onFailure(Request request);

    boolean canNotify(Request request);

    boolean canClear(Request request);

    public enum State {
        RUNNING(false),
        PAUSED(false),
        CLEARED(false),
        SUCCESS(true),
        FAILED(true);

        private final boolean finished;

        private State(boolean finished2) {
            this.finished = finished2;
        }

        /**
         * True only for SUCCESS and FAILED; RUNNING, PAUSED and CLEARED are not finished.
         */
        boolean isFinished() {
            return this.finished;
        }
    }
}
