/*
 * Callback for a transfer request: reports progress per upload part and key, then completion.
 */
package app.tracker;

public interface TransferCallback {
    void onComplete();

    TransferRequest getRequest();

    void onProgress(long progress, UploadForm.Part part, String key);
}
