// Stand-in for com.kbeanie.multipicker.api.entity.ChosenFile (kbeanie multipicker, not served by the
// Maven registry): a file the user picked, copied to a local path, with its name, size and type.
package com.kbeanie.multipicker.api.entity;

import android.webkit.MimeTypeMap;

public class ChosenFile {
    private String displayName;
    private long size;
    private String originalPath;
    private String mimeType;
    private String extension;
    private boolean success;

    public String getDisplayName() { return displayName; }

    public void setDisplayName(String displayName) { this.displayName = displayName; }

    public long getSize() { return size; }

    public void setSize(long size) { this.size = size; }

    /** Local path of the picked file's copy. */
    public String getOriginalPath() { return originalPath; }

    public void setOriginalPath(String originalPath) { this.originalPath = originalPath; }

    public String getMimeType() { return mimeType; }

    public void setMimeType(String mimeType) { this.mimeType = mimeType; }

    /** Extension of the file name, without the dot, or null when the name has none. */
    public String getExtension() { return extension; }

    public void setExtension(String extension) { this.extension = extension; }

    public String getFileExtensionFromMimeTypeWithoutDot() {
        String ext = mimeType == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType);
        return ext == null ? "" : ext;
    }

    public boolean isSuccess() { return success; }

    public void setSuccess(boolean success) { this.success = success; }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{displayName='" + displayName + "', size=" + size
                + ", originalPath='" + originalPath + "', mimeType='" + mimeType + "', success=" + success + '}';
    }
}
