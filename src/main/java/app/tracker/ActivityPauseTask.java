/*
 * Dispatch task that reports an activity pause to the measurement service of the callbacks'
 * client, stamped with the task's timestamp.
 */
package app.tracker;

import android.app.Activity;

final class ActivityPauseTask extends DispatchTask {
    final LifecycleCallbacks outer;
    final Activity activity;

    ActivityPauseTask(LifecycleCallbacks callbacks, Activity activity) {
        this.outer = callbacks;
        this.activity = activity;
        // The owning callbacks' client goes to the base task, which supplies the timestamp used in
        // execute.
        super(callbacks.client, true);
    }

    @Override
    final void execute() {
        ((MeasurementService) Require.notNull(MeasurementClient.getService(this.outer.client))).onActivityPaused(WrappedObject.wrap(this.activity), this.timestamp);
    }
}
