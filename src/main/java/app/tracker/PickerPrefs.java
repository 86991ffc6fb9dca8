/*
 * Wraps a private SharedPreferences file holding a folder name and a debug flag. The folder name
 * reads null until set, the flag reads false by default, and setFolderName writes asynchronously
 * through apply.
 */
package app.tracker;

import android.content.Context;
import android.content.SharedPreferences;

public class PickerPrefs {
    public SharedPreferences prefs;

    public PickerPrefs(Context context) {
        this.prefs = context.getSharedPreferences("com.kbeanie.multipicker.preferences", Context.MODE_PRIVATE);
    }

    public String getFolderName() {
        return this.prefs.getString("folder_name", null);
    }

    public boolean isDebug() {
        return this.prefs.getBoolean("key_debug", false);
    }

    public void setFolderName(final String str) {
        this.prefs.edit().putString("folder_name", str).apply();
    }
}
