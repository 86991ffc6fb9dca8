/*
 * Marker interface over Android's IInterface that adds no methods of its own.
 */
package app.tracker;

import android.os.IInterface;

public interface BinderInterface extends IInterface {
}
