/*
 * Caches the measured width of text drawn with a TextPaint that follows a Material TextAppearance.
 * measure returns the cached width and remeasures only while the dirty flag is set. Changing the
 * appearance, or a font that loads asynchronously or fails to load, sets the flag and asks the
 * weakly held ViewHost to invalidate. The cached value ignores which string is passed, so a
 * different string returns the old width until the flag is set again.
 */
package app.tracker;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;

import java.lang.ref.WeakReference;
import com.google.android.material.resources.TextAppearance;
import com.google.android.material.resources.TextAppearanceFontCallback;

public class TextWidthCache {

    private TextAppearance appearance;
    private float cachedWidth;
    /**
     * Starts true so the first measure call computes a width.
     */
    private boolean dirty;
    private final TextAppearanceFontCallback fontCallback;
    /**
     * Held weakly so the cache does not keep its view alive; every use checks get() for null.
     */
    private WeakReference host;
    private final TextPaint paint;

    public interface ViewHost {
        int[] getState();

        boolean onStateChange(int[] state);

        void invalidate();
    }

    public TextWidthCache(ViewHost viewHost) {
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        this.paint = textPaint;
        this.fontCallback = new TextAppearanceFontCallback() {
            @Override
            public void onFontRetrievalFailed(int reason) {
                TextWidthCache.this.dirty = true;
                ViewHost viewHost2 = (ViewHost) TextWidthCache.this.host.get();
                if (viewHost2 != null) {
                    viewHost2.invalidate();
                }
            }

            @Override
            public void onFontRetrieved(Typeface typeface, boolean fontResolvedSynchronously) {
                // setAppearance itself sets dirty and invalidates after updating the paint, which
                // covers fonts resolved during that call.
                if (fontResolvedSynchronously) {
                    return;
                }
                ViewHost viewHost2 = (ViewHost) TextWidthCache.this.host.get();
                TextWidthCache.this.dirty = true;
                if (viewHost2 != null) {
                    viewHost2.invalidate();
                }
            }
        };
        this.dirty = true;
        this.host = new WeakReference(null);
        setHost(viewHost);
    }

    private float measureWidth(CharSequence text) {
        // Null text measures as zero.
        if (text == null) {
            return 0.0f;
        }
        return this.paint.measureText(text, 0, text.length());
    }

    public TextAppearance getAppearance() {
        return this.appearance;
    }

    public TextPaint getPaint() {
        return this.paint;
    }

    /**
     * Only the first call after the flag is set measures; later calls return the cached value even
     * for a different string.
     */
    public float measure(String text) {
        if (this.dirty) {
            this.cachedWidth = measureWidth(text);
            this.dirty = false;
        }
        return this.cachedWidth;
    }

    public void setHost(ViewHost viewHost) {
        this.host = new WeakReference(viewHost);
    }

    public void setAppearance(TextAppearance appearance, Context context) {
        // Identity check: setting the same appearance again does nothing, even with a different
        // context.
        if (this.appearance != appearance) {
            this.appearance = appearance;
            // A null appearance only clears the field; the paint keeps its last settings and dirty
            // is not set, though the host is still invalidated.
            if (appearance != null) {
                appearance.updateMeasureState(context, this.paint, this.fontCallback);
                ViewHost viewHost = (ViewHost) this.host.get();
                if (viewHost != null) {
                    // The paint gets the host's current drawable state before updateDrawState
                    // applies the appearance to it.
                    this.paint.drawableState = viewHost.getState();
                }
                appearance.updateDrawState(context, this.paint, this.fontCallback);
                this.dirty = true;
            }
            ViewHost viewHost2 = (ViewHost) this.host.get();
            if (viewHost2 != null) {
                viewHost2.invalidate();
                viewHost2.onStateChange(viewHost2.getState());
            }
        }
    }

    public void setDirty(boolean isDirty) {
        this.dirty = isDirty;
    }

    /**
     * Needs a non-null appearance set earlier, since the field is used unchecked; unlike
     * setAppearance it neither marks the width dirty nor invalidates the host.
     */
    public void updateDrawState(Context context) {
        this.appearance.updateDrawState(context, this.paint, this.fontCallback);
    }
}
