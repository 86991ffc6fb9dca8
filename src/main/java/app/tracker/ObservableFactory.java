/*
 * Wraps an ObservableSource in a SourceObservable.
 */
package app.tracker;

public abstract class ObservableFactory {

    public ObservableFactory() {
    }

    public static final Observable create(ObservableSource source) {
        return new SourceObservable(source);
    }

    /**
     * When bit 0 of mask is set the source is replaced with null before wrapping; obj is ignored.
     */
    public static Observable createDefault(ObservableSource source, int mask, Object obj) {
        if ((mask & 1) != 0) {
            source = null;
        }
        return create(source);
    }
}
