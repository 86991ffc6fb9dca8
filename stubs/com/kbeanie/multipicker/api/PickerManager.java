// Stand-in for the picker base of kbeanie multipicker (not served by the Maven registry): starts a
// picking activity and turns its result into a ChosenFile/ChosenImage copied to the app's cache.
package com.kbeanie.multipicker.api;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import androidx.exifinterface.media.ExifInterface;

import com.kbeanie.multipicker.api.entity.ChosenFile;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Starts a GET_CONTENT picking activity, and in fromUri copies the returned content into the cache
 * and fills in a ChosenFile. Cursor failures are swallowed and name and size fall back to
 * defaults. A failed copy only sets success to false.
 */
public abstract class PickerManager {
    protected final Activity activity;
    /**
     * Stored but never read in this stub; the library uses the cache location to choose where
     * copies go and the quality for the images it saves.
     */
    private int cacheLocation;
    private int quality = 100;

    protected PickerManager(Activity activity) {
        this.activity = activity;
    }

    public void setCacheLocation(int cacheLocation) {
        this.cacheLocation = cacheLocation;
    }

    public void setQuality(int quality) {
        this.quality = quality;
    }

    /**
     * Always the picker folder in the app cache here, whatever setCacheLocation set.
     */
    protected File cacheDir() {
        File dir = new File(activity.getCacheDir(), "picker");
        dir.mkdirs();
        return dir;
    }

    /** Copies the content at uri into the cache and describes it; success is false on failure. */
    protected <T extends ChosenFile> T fromUri(Uri uri, T file) {
        String name = null;
        long size = -1;
        try (Cursor cursor = activity.getContentResolver().query(uri, null, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int nameIndex = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                int sizeIndex = cursor.getColumnIndex(OpenableColumns.SIZE);
                if (nameIndex >= 0) name = cursor.getString(nameIndex);
                if (sizeIndex >= 0 && !cursor.isNull(sizeIndex)) size = cursor.getLong(sizeIndex);
            }
        } catch (RuntimeException ignored) {
        }
        if (name == null) name = uri.getLastPathSegment() == null ? "file" : uri.getLastPathSegment();
        String mimeType = activity.getContentResolver().getType(uri);
        File target = new File(cacheDir(), System.currentTimeMillis() + "_" + name.replace('/', '_'));
        try (InputStream in = activity.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(target)) {
            if (in == null) throw new IOException("No content at " + uri);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) out.write(buffer, 0, read);
            file.setSuccess(true);
        } catch (IOException e) {
            file.setSuccess(false);
        }
        describe(file, target, name, mimeType);
        if (size < 0) file.setSize(target.length());
        else file.setSize(size);
        return file;
    }

    protected <T extends ChosenFile> T describe(T file, File local, String name, String mimeType) {
        file.setDisplayName(name);
        file.setOriginalPath(local.getAbsolutePath());
        file.setSize(local.length());
        int dot = name.lastIndexOf('.');
        file.setExtension(dot >= 0 ? name.substring(dot + 1) : null);
        if (mimeType == null && file.getExtension() != null) {
            mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(file.getExtension().toLowerCase());
        }
        file.setMimeType(mimeType);
        if (file instanceof ChosenImage) {
            try {
                int o = new ExifInterface(local.getAbsolutePath())
                        .getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                ((ChosenImage) file).setOrientation(o == ExifInterface.ORIENTATION_ROTATE_90 ? 90
                        : o == ExifInterface.ORIENTATION_ROTATE_180 ? 180
                        : o == ExifInterface.ORIENTATION_ROTATE_270 ? 270 : 0);
            } catch (IOException ignored) {
            }
        }
        return file;
    }

    protected void pick(String mimeType, int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        activity.startActivityForResult(intent, requestCode);
    }

    public abstract void submit(Intent data);
}
