/*
 * Checks whether a span starts or ends at a given text offset.
 */
package app.tracker;

import android.text.Spanned;

public abstract class SpanUtils {

    public static boolean hasSpanEndAt(int position, CharSequence text, Object span) {
        // Text that is not Spanned gives false. A span that is not attached reports -1.
        return text instanceof Spanned && ((Spanned) text).getSpanEnd(span) == position;
    }

    public static boolean hasSpanStartAt(int position, CharSequence text, Object span) {
        return text instanceof Spanned
                && ((Spanned) text).getSpanStart(span) == position;
    }
}
