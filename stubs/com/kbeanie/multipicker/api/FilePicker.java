// Stand-in for com.kbeanie.multipicker.api.FilePicker (kbeanie multipicker, not served by the Maven
// registry): picks any file from the device.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.Collections;

/**
 * Picks one file through the shared GET_CONTENT flow; submit hands the callback a single cached
 * copy.
 */
public class FilePicker extends PickerManager {
    public static final int REQUEST_CODE = 9777;
    private FilePickerCallback callback;

    public FilePicker(Activity activity) {
        super(activity);
    }

    public void setCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickFile() {
        pick("*/*", REQUEST_CODE);
    }

    @Override
    public void submit(Intent data) {
        if (data == null || data.getData() == null) {
            if (callback != null) callback.onError("No file picked");
            return;
        }
        ChosenFile file = fromUri(data.getData(), new ChosenFile());
        if (callback != null) callback.onFilesChosen(Collections.singletonList(file));
    }
}
