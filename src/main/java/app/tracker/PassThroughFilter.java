/*
 * Filter that is always enabled and accepts every candidate. It ignores consumed text and builds
 * its result directly from the request's content. Its TextBuffer is created once per instance and
 * is the object that getBuffer returns every time.
 */
package app.tracker;

public class PassThroughFilter extends BaseFilter {
    private final TextBuffer buffer = new TextBuffer();

    @Override
    public boolean isEnabled() {
        return true;
    }

    @Override
    public FilterResult createResult(ViewRequest state) {
        return FilterResult.of(state.content());
    }

    @Override
    public boolean accepts(Candidate result) {
        return true;
    }

    @Override
    public void consume(CharSequence chars) {

    }

    @Override
    public TextBuffer getBuffer() {
        return buffer;
    }
}
