/*
 * Task that, when executed, reports an activity resume to the measurement service, passing the
 * wrapped activity and the task's inherited timestamp; the service is looked up from the
 * callbacks' client only at execution time.
 */
package app.tracker;

import android.app.Activity;

final class ResumedCallback extends Task3
{

    final LifecycleCallbacks controller;
    final Activity activity;

    ResumedCallback(LifecycleCallbacks callbacks, Activity activity)
    {
        super(callbacks.client, true);
        controller = callbacks;
        this.activity = activity;
    }

    @Override
    final void execute()
    {
        ((MeasurementService)NullChecks.checkNotNull(MeasurementClient.serviceOf(controller.client))).onActivityResumed(ObjectWrapper.wrap(activity), timestamp);
    }
}
