package app.tracker;

import java.util.Collection;

/**
 * Upload context that also exposes its configuration, pending files, source and activity flags.
 */
public interface UploadState2 extends UploadContext {
    UploadConfig getConfig();

    Collection getPendingFiles();

    UploadSource getSource();

    boolean isUploading();

    boolean isActive();
}
