/*
 * Iterator over exactly one element, which may be null. The first next returns it, and after that
 * hasNext is false and next throws NoSuchElementException.
 */
package app.tracker;

import java.util.NoSuchElementException;

final class SingletonIterator extends UnmodifiableIteratorBase {
    /**
     * Starts false and flips to true on the first successful next; it is never reset.
     */
    private boolean consumed;
    private final Object element;

    SingletonIterator(Object obj) {
        this.element = obj;
    }

    @Override
    public final boolean hasNext() {
        return !this.consumed;
    }

    @Override
    public final Object next() {
        if (this.consumed) {
            throw new NoSuchElementException();
        }
        this.consumed = true;
        return this.element;
    }
}
