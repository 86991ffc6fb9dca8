/*
 * Base ViewListener whose attach and detach callbacks are empty, so a subclass overrides only the
 * one it needs.
 */
package app.tracker;

import android.view.View;

public abstract class ViewListenerAdapter implements ViewListener {
    @Override
    public void onViewAttached(View view) {
    }

    @Override
    public void onViewDetached(View view) {
    }
}
