/*
 * Glide data fetcher that opens a URI through the open and close methods a subclass supplies.
 * loadData opens synchronously, keeps the result for cleanup and passes it to the callback, while
 * a missing file is reported as a load failure. cleanup closes whatever was last opened and
 * ignores close errors, and cancel does nothing.
 */
package app.tracker;

import android.content.ContentResolver;
import android.net.Uri;
import android.util.Log;

import java.io.FileNotFoundException;
import java.io.IOException;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

public abstract class LocalUriFetcher implements DataFetcher {
    private final ContentResolver contentResolver;
    /**
     * Last opened resource; it stays null if open never succeeds, so cleanup then skips closing.
     */
    private Object data;
    private final Uri uri;

    protected abstract void close(Object data) throws IOException;

    protected abstract Object open(Uri uri, ContentResolver contentResolver) throws FileNotFoundException;

    public LocalUriFetcher(ContentResolver contentResolver, Uri uri) {
        this.contentResolver = contentResolver;
        this.uri = uri;
    }

    @Override
    public final void loadData(Priority priority, DataFetcher.DataCallback callback) {
        try {
            Object opened = open(this.uri, this.contentResolver);
            this.data = opened;
            callback.onDataReady(opened);
        } catch (FileNotFoundException e) {
            // Logs only when the tag is enabled at debug level; the failure is reported to the
            // callback either way.
            if (Log.isLoggable("LocalUriFetcher", Log.DEBUG)) {
                Log.d("LocalUriFetcher", "Failed to open Uri", e);
            }
            // Only FileNotFoundException is turned into onLoadFailed; other exceptions from open
            // propagate to the caller.
            callback.onLoadFailed(e);
        }
    }

    @Override
    public void cleanup() {
        Object current = this.data;
        if (current != null) {
            try {
                close(current);
            } catch (IOException ignored) {
            }
        }
    }

    @Override
    public void cancel() {
    }

    @Override
    public DataSource getDataSource() {
        return DataSource.LOCAL;
    }
}
