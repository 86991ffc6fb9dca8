package app.tracker;

public interface Task2 {
    boolean isTerminal();

    Task2 getNext();

    boolean isAppliedTo(TaskRequest request);

    void onSuccess(TaskRequest request);

    void onFailure(TaskRequest request);

    boolean canNotify(TaskRequest request);

    boolean canClear(TaskRequest request);

    /**
     * Only SUCCESS and FAILED count as finished. RUNNING, PAUSED and CLEARED do not.
     */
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

        boolean isFinished() {
            return this.finished;
        }
    }
}
