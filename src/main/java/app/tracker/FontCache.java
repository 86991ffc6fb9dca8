/*
 * Loads typefaces from the app's fonts asset folder, caching each by asset path in one static map
 * under its lock, so concurrent callers create each font at most once.
 */
package app.tracker;

import android.content.Context;
import android.graphics.Typeface;

public abstract class FontCache {

    private static final SimpleMap typefaceCache = new SimpleMap();

    public static Typeface loadTypeface(Context context, String assetPath) {
        SimpleMap cache = typefaceCache;
        synchronized (cache) {
            if (!cache.containsKey(assetPath)) {
                Typeface typeface;
                try {
                    // Example: assetPath "title.ttf" reads the asset "fonts/title.ttf".
                    typeface = Typeface.createFromAsset(context.getAssets(), String.format("fonts/%s", assetPath));
                    cache.put(assetPath, typeface);
                } catch (RuntimeException ignored) {
                    // A failed load caches nothing, so the next call for the same path tries
                    // again.
                    return null;
                }
                return typeface;
            }
            return (Typeface) cache.get(assetPath);
        }
    }
}
