// Stand-in for com.kbeanie.multipicker.api.callbacks.PickerCallback (kbeanie multipicker, not served by
// the Maven registry): error callback shared by the pickers.
package com.kbeanie.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
