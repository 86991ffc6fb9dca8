/*
 * Abstract type joining ServiceClient callbacks with Android's ServiceConnection; declares nothing
 * itself.
 */
package app.tracker;

import android.content.ServiceConnection;

public abstract class BoundServiceConnection implements ServiceClient.Callbacks, ServiceConnection {

}
