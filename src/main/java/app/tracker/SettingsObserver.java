/*
 * Content observer that marks cached flags as stale whenever the observed content changes.
 */
package app.tracker;

import android.database.ContentObserver;
import android.os.Handler;

final class SettingsObserver extends ContentObserver {
    SettingsObserver(Handler handler) {
        super(null);
    }

    @Override
    public final void onChange(boolean selfChange) {
        FlagCache.getStaleFlag().set(true);
    }
}
