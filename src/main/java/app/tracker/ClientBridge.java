/*
 * Contract for messaging a receiver with extras and for opening sessions that report results to a
 * listener.
 */
package app.tracker;

import android.os.Bundle;

public interface ClientBridge {
    void sendMessage(String receiver, String message, Bundle extras);

    SessionToken openSession(String routePath, ResultListener callback);

    interface SessionToken {}

    interface ResultListener {
        void onResult(int resultCode, Bundle resultData);
    }
}
