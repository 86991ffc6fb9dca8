// Stand-in for com.kbeanie.multipicker.api.ImagePicker (kbeanie multipicker, not served by the Maven
// registry): picks an image from the device (result code 4222).
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.util.Collections;

/**
 * The path argument and both should-generate switches do nothing in this stub, so no thumbnail or
 * extra metadata is made, unlike the library, which generates them when asked.
 */
public class ImagePicker extends PickerManager {
    public static final int REQUEST_CODE = 4222;
    private ImagePickerCallback callback;

    public ImagePicker(Activity activity, String path) {
        super(activity);
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void shouldGenerateMetadata(boolean generate) {
    }

    public void shouldGenerateThumbnails(boolean generate) {
    }

    public void pickImage() {
        pick("image/*", REQUEST_CODE);
    }

    @Override
    public void submit(Intent data) {
        if (data == null || data.getData() == null) {
            if (callback != null) callback.onError("No image picked");
            return;
        }
        ChosenImage image = fromUri(data.getData(), new ChosenImage());
        if (callback != null) callback.onImagesChosen(Collections.singletonList(image));
    }
}
