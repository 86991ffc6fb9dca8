/*
 * Static helpers that read and write an AccessibilityEvent's content change types by calling the
 * event's own getter and setter directly.
 */
package app.tracker;

import android.view.accessibility.AccessibilityEvent;

public abstract class AccessibilityEventCompat {

    public static int getContentChangeTypes(AccessibilityEvent event) {
        return event.getContentChangeTypes();
    }

    public static void setContentChangeTypes(AccessibilityEvent event, int contentChangeTypes) {
        event.setContentChangeTypes(contentChangeTypes);
    }

}
