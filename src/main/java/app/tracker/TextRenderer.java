/*
 * Hooks for a markdown-to-TextView pipeline: plugin builder setup, preprocessing of the markdown
 * string, calls before and after rendering a node, and applying the final spanned text to the
 * view.
 */
package app.tracker;

import android.text.Spanned;
import android.widget.TextView;

public interface TextRenderer {
    void configureTextView(TextView view);

    void applySpanned(TextView view, Spanned spanned);

    String processMarkdown(String markdown);

    void beforeRender(MarkdownNode node);

    void afterSetText(MarkdownNode node, RenderVisitor errorHandler);

    void configureTable(TableConfig.Builder tableRowsPlugin);

    void configureBullets(BulletSettings.Builder gfmTaskListPlugin);

    void configureLinkify(LinkifyConfig.Builder linkifyPlugin);

    void configureVisitor(RenderVisitor.Builder htmlPlugin);

    void configureSource(Source.Builder imagesPlugin);

    void addPlugin(RendererPlugin plugin);

    /**
     * Plugin type with no methods of its own, accepted by addPlugin.
     */
    interface RendererPlugin {}
}
