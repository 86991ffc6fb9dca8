// Stand-in for com.kbeanie.multipicker.api.callbacks.ImagePickerCallback (kbeanie multipicker, not
// served by the Maven registry): receives the picked images.
package com.kbeanie.multipicker.api.callbacks;

import java.util.List;

public interface ImagePickerCallback extends PickerCallback {
    void onImagesChosen(List list);
}
