/*
 * Declares a popup that can be shown and dismissed and exposes its ListView.
 */
package app.tracker;

import android.widget.ListView;

public interface DropdownPopup {
    void dismiss();

    ListView getListView();

    boolean isShowing();

    void show();
}
