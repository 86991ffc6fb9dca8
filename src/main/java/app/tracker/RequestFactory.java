/*
 * Builds an UploadRequest from the given UploadContext.
 */
package app.tracker;

public interface RequestFactory {
    UploadRequest create(UploadContext context);
}
