// Stand-in for com.kbeanie.multipicker.api.VideoPicker (kbeanie multipicker, not served by the Maven
// registry): picks a video from the device (result code 3111) and hands it on as a file.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.FilePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenFile;

import java.util.Collections;

public class VideoPicker extends PickerManager {
    public static final int REQUEST_CODE = 3111;
    /**
     * Reports ChosenFile here; the real picker reports ChosenVideo to VideoPickerCallback.
     */
    private FilePickerCallback callback;

    public VideoPicker(Activity activity) {
        super(activity);
    }

    public void setCallback(FilePickerCallback callback) {
        this.callback = callback;
    }

    public void pickVideo() {
        pick("video/*", REQUEST_CODE);
    }

    @Override
    public void submit(Intent data) {
        if (data == null || data.getData() == null) {
            if (callback != null) callback.onError("No video picked");
            return;
        }
        ChosenFile file = fromUri(data.getData(), new ChosenFile());
        if (callback != null) callback.onFilesChosen(Collections.singletonList(file));
    }
}
