/*
 * Reports whether the device runs API level 33 (TIRAMISU) or later.
 */
package app.tracker;

import android.os.Build;

abstract class BuildVersionCheck {
    static boolean isAtLeastTiramisu() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU;
    }
}
