package com.elralix.android.tracker.upload.entity;

/**
 * What the file lists need to know about a file, whether it is on the server or still local.
 */
public interface BasicFileInfo {
    long getId();

    /**
     * FileInfo returns null here until a name is set.
     */
    String getName();

    long getSize();

    FileType getType();
}
