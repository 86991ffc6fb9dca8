/*
 * Handles emphasis runs made of one repeated character, which serves as both opener and closer.
 * getDelimiterUse decides how many characters a matched pair consumes, and process wraps the nodes
 * between the pair in an emphasis or strong-emphasis node.
 */
package app.tracker;

public abstract class CharToken implements DelimiterHandler {
    private final char delimiter;

    protected CharToken(char c) {
        this.delimiter = c;
    }

    @Override
    public char getClosingCharacter() {
        return this.delimiter;
    }

    @Override
    public char getOpeningCharacter() {
        return this.delimiter;
    }

    @Override
    public int getDelimiterUse(DelimiterRun delimiterRun, DelimiterRun delimiterRun2) {
        // The match is refused (0) when the opener can close or the closer can open, and the
        // combined original length is a multiple of 3 while the closer's is not; for example,
        // lengths 1 and 2 sum to 3 and give 0.
        if ((delimiterRun.canClose() || delimiterRun2.canOpen()) && delimiterRun2.originalLength() % 3 != 0 && (delimiterRun.originalLength() + delimiterRun2.originalLength()) % 3 == 0) {
            return 0;
        }
        // Otherwise 2 characters (strong) are used only if both runs still have at least 2; if
        // not, 1 is used.
        return (delimiterRun.length() < 2 || delimiterRun2.length() < 2) ? 1 : 2;
    }

    @Override
    public void process(TextNode opener, TextNode closer, int delimiterUse) {
        MarkdownNode node;
        String marker = String.valueOf(getOpeningCharacter());
        if (delimiterUse == 1) {
            node = new EmphasisNode(marker);
        } else {
            node = new StrongEmphasisNode(marker + marker);
        }
        // Moves every sibling strictly between opener and closer into the new node. next is
        // captured before the child is appended, so the loop follows the original sibling order.
        MarkdownNode child = opener.getNext();
        while (child != null && child != closer) {
            MarkdownNode next = child.getNext();
            node.appendChild(child);
            child = next;
        }
        opener.insertAfter(node);
    }

    @Override
    public int getMinLength() {
        return 1;
    }
}
