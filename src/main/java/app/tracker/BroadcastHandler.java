/*
 * Callback contract for code that reacts to a received broadcast Intent.
 */
package app.tracker;

import android.content.Context;
import android.content.Intent;

public interface BroadcastHandler {
    void handleBroadcast(Context context, Intent intent);
}
