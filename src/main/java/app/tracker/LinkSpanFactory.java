/*
 * Builds a LinkSpan from the source's theme and link resolver, plus the link destination read from
 * the context.
 */
package app.tracker;

import io.noties.markwon.core.spans.LinkSpan;

public class LinkSpanFactory implements Factory {
    @Override
    public Object intercept(Source source, Context2 context) {
        return new LinkSpan(
                source.theme(),
                (String) MarkdownKeys.linkDestination.require(context),
                source.linkResolver());
    }
}
