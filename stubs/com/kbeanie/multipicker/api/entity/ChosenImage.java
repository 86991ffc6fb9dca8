// Stand-in for com.kbeanie.multipicker.api.entity.ChosenImage (kbeanie multipicker, not served by the
// Maven registry): a picked image, with its EXIF orientation and an optional small thumbnail.
package com.kbeanie.multipicker.api.entity;

public class ChosenImage extends ChosenFile {
    private int orientation;
    private String thumbnailSmallPath;

    /** Rotation in degrees (0, 90, 180, 270) read from the image's EXIF data. */
    public int getOrientation() { return orientation; }

    public void setOrientation(int orientation) { this.orientation = orientation; }

    public String getThumbnailSmallPath() { return thumbnailSmallPath; }

    public void setThumbnailSmallPath(String thumbnailSmallPath) { this.thumbnailSmallPath = thumbnailSmallPath; }
}
