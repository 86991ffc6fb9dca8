/*
 * Parses fenced code blocks: the Factory opens one when a line indented less than a code block
 * starts with three or more backticks or tildes, recording the fence character, length and indent.
 * The parser keeps the first line it receives as the info string and appends each later line to
 * the content, while tryContinue detects the closing fence and strips up to the opening indent
 * from other lines. closeBlock writes the unescaped info and the content into the FencedCodeBlock.
 */
package app.tracker;

public class FencedCodeBlockParser extends AbstractBlockParser
{

    public FencedCodeBlockParser(char c, int i, int j)
    {
        content = new StringBuilder();
        block = new FencedCodeBlock();
        block.setFenceChar(c);
        block.setFenceLength(i);
        block.setFenceIndent(j);
    }

    /**
     * Counts the run of '~' and '`' from i up to the first other character; "```java" gives a
     * backtick fence of length 3, while a mixed "``~~~" or a short "~~" returns null.
     */
    private static FencedCodeBlockParser parseFence(CharSequence charsequence, int i, int j)
    {
        int l = charsequence.length();
        int i1 = 0;
        int k1 = 0;
        scan:
        for(int j1 = i; j1 < l; j1++)
            switch(charsequence.charAt(j1))
            {
            case 126: // '~'
                i1++;
                break;

            case 96: // '`'
                k1++;
                break;

            default:
                break scan;
            }

        if(k1 >= 3 && i1 == 0)
        {
            // a backtick fence may not have a backtick in its info string
            if(Parsing.find('`', charsequence, i + k1) != -1)
                return null;
            else
                return new FencedCodeBlockParser('`', k1, j);
        }
        if(i1 >= 3 && k1 == 0)
            return new FencedCodeBlockParser('~', i1, j);
        else
            return null;
    }

    private boolean isClosingFence(CharSequence charsequence, int i)
    {
        char c = block.getFenceChar();
        int j = block.getFenceLength();
        // The run of fence characters starting at i must be at least the opening length, so "~~~~"
        // closes a "~~~" fence, and only spaces or tabs may follow it to the line end.
        int l = Parsing.skip(c, charsequence, i, charsequence.length());
        boolean flag = false;
        l -= i;
        if(l < j)
            return false;
        if(Parsing.skipSpaceTab(charsequence, i + l, charsequence.length()) == charsequence.length())
            flag = true;
        return flag;
    }

    @Override
    public SizeLimit tryContinue(ViewRequest viewrequest)
    {
        int i = viewrequest.getNextNonSpaceIndex();
        int j = viewrequest.getIndex();
        CharSequence charsequence = viewrequest.getLine();
        if(viewrequest.getIndent() < Parsing.CODE_BLOCK_INDENT && isClosingFence(charsequence, i))
            return SizeLimit.unbounded();
        // Removes at most fenceIndent spaces: with fence indent 2, a line of three spaces then "x"
        // starting at index 0 continues at index 2, keeping one space in the content.
        for(int k2 = block.getFenceIndent(); k2 > 0 && j < charsequence.length() && charsequence.charAt(j) == ' '; k2--)
            j++;

        return SizeLimit.ofMin(j);
    }

    @Override
    public void closeBlock()
    {
        block.setInfo(Escaping.unescapeString(info.trim()));
        block.setLiteral(content.toString());
    }

    @Override
    public Block getBlock()
    {
        return block;
    }

    @Override
    public void addLine(CharSequence charsequence)
    {
        if(info == null)
        {
            info = charsequence.toString();
            return;
        } else
        {
            content.append(charsequence);
            content.append('\n');
            return;
        }
    }

    private final FencedCodeBlock block;
    private StringBuilder content;
    private String info;

    public static class Factory extends AbstractBlockParserFactory
    {

        @Override
        public MapItemView tryStart(ViewRequest viewrequest, ViewContext viewcontext)
        {
            int i = viewrequest.getIndent();
            if(i >= Parsing.CODE_BLOCK_INDENT)
                return MapItemView.none();
            int j = viewrequest.getNextNonSpaceIndex();
            FencedCodeBlockParser parser = parseFence(viewrequest.getLine(), j, i);
            if(parser != null)
                return MapItemView.of(parser).atIndex(j + parser.block.getFenceLength());
            else
                return MapItemView.none();
        }

        public Factory()
        {
        }
    }
}
