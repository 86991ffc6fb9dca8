/*
 * Binder interface with two calls, each taking a ServiceRequest and returning a ServiceResult.
 */
package app.tracker;

import android.os.IInterface;

public interface ServiceCallbacks extends IInterface
{

    public abstract ServiceResult fetchAppInstanceId(ServiceRequest request);

    public abstract ServiceResult fetchConfig(ServiceRequest request);
}
