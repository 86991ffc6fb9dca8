package app.tracker;

import android.content.Context;

/**
 * Display helpers for the map controller.
 */
public class PrefsStore {
    private final Context context;

    public PrefsStore(Context context) {
        this.context = context;
    }

    /** Converts density-independent pixels to pixels. */
    public float toPixels(float dp) {
        // Example: 8 dp at density 2.0 gives 16 px; the result is not rounded.
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
