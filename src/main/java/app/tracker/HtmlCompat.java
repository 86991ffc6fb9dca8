/*
 * Static wrappers over android.text.Html. They parse HTML into Spanned text, optionally with image
 * and tag handlers, and turn Spanned text back into HTML.
 */
package app.tracker;

import android.text.Html;
import android.text.Spanned;

public abstract class HtmlCompat {
    /**
     * Public entry point; flags are passed through unchanged to Html.fromHtml.
     */
    public static Spanned fromHtml(String source, int flags) {
        return HtmlImpl.fromHtml(source, flags);
    }

    abstract static class HtmlImpl {
        static Spanned fromHtml(String source, int flags) {
            return Html.fromHtml(source, flags);
        }

        static Spanned fromHtmlWithHandlers(String source, int flags, Html.ImageGetter imageGetter, Html.TagHandler tagHandler) {
            return Html.fromHtml(source, flags, imageGetter, tagHandler);
        }

        static String toHtml(Spanned spanned, int option) {
            return Html.toHtml(spanned, option);
        }
    }
}
