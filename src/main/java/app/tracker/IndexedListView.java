/*
 * List view that reads each element from a wrapped ObjectList by index, with its size taken from
 * the source once, at construction.
 */
package app.tracker;

final class IndexedListView extends AbstractSizedList {

    private final ObjectList source;

    IndexedListView(ObjectList source, int heuristicSizeLimit) {
        super(source.size(), heuristicSizeLimit);
        this.source = source;
    }

    @Override protected final Object getElement(int index) {
        return source.get(index);
    }
}
