/*
 * Names the attribute keys for markdown list items, headings, links, tight-list paragraphs and
 * code-block info, plus the two list types.
 */
package app.tracker;

public abstract class MarkdownKeys {
	/**
	 * Each key is made through MarkdownKey.of from a fixed string name.
	 */
	public static final MarkdownKey listItemType = MarkdownKey.of("list-item-type");
	public static final MarkdownKey bulletLevel = MarkdownKey.of("bullet-list-item-level");
	public static final MarkdownKey orderedNumber = MarkdownKey.of("ordered-list-item-number");
	public static final MarkdownKey headingLevel = MarkdownKey.of("heading-level");
	public static final MarkdownKey linkDestination = MarkdownKey.of("link-destination");
	public static final MarkdownKey tightList = MarkdownKey.of("paragraph-is-in-tight-list");
	public static final MarkdownKey codeBlockInfo = MarkdownKey.of("code-block-info");

	public static enum ListType {
		BULLET,
		ORDERED
	}
}
