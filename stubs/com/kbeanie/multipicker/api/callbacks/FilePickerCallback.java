// Stand-in for com.kbeanie.multipicker.api.callbacks.FilePickerCallback (kbeanie multipicker, not
// served by the Maven registry): receives the picked files.
package com.kbeanie.multipicker.api.callbacks;

import java.util.List;

public interface FilePickerCallback extends PickerCallback {
    void onFilesChosen(List list);
}
