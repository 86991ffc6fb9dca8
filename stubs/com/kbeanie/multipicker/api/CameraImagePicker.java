// Stand-in for com.kbeanie.multipicker.api.CameraImagePicker (kbeanie multipicker, not served by the
// Maven registry): takes a photo with the camera app into a cache file (result code 7555). The file is
// shared through the FileProvider "<package>.provider".
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.util.Collections;

public class CameraImagePicker extends PickerManager {
    public static final int REQUEST_CODE = 7555;
    private ImagePickerCallback callback;
    private String outputPath;

    public CameraImagePicker(Activity activity) {
        super(activity);
    }

    public void setCallback(ImagePickerCallback callback) {
        this.callback = callback;
    }

    public void reinitialize(String path) {
        outputPath = path;
    }

    /** Starts the camera; returns the path the photo is written to (keep it across re-creation). */
    public String pickImage() {
        File file = new File(cacheDir(), "IMG_" + System.currentTimeMillis() + ".jpg");
        outputPath = file.getAbsolutePath();
        Uri uri = FileProvider.getUriForFile(activity, activity.getPackageName() + ".provider", file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        activity.startActivityForResult(intent, REQUEST_CODE);
        return outputPath;
    }

    @Override
    public void submit(Intent data) {
        File file = outputPath == null ? null : new File(outputPath);
        if (file == null || !file.exists()) {
            if (callback != null) callback.onError("No photo taken");
            return;
        }
        ChosenImage image = describe(new ChosenImage(), file, file.getName(), "image/jpeg");
        image.setSuccess(true);
        if (callback != null) callback.onImagesChosen(Collections.singletonList(image));
    }
}
