/*
 * API call adapter bound to ClientApis.API. Results are cast to ApiResult on delivery, and a
 * failure Status is returned directly as the result.
 */
package app.tracker;

import com.google.android.gms.common.api.Status;

abstract class StatusResultAdapter extends com.google.android.gms.common.api.internal.b {
    public StatusResultAdapter(ApiClient apiClient) {
        super(ClientApis.API, apiClient);
    }

    @Override
    public final void b(Object obj) {
        super.i((ApiResult) obj);
    }

    @Override
    public final ApiResult e(Status status) {
        return status;
    }
}
