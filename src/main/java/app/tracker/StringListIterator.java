/*
 * Read-only ListIterator over a StringList's backing list, starting at a given position;
 * navigation delegates to the backing iterator and each element is cast to String. add, remove and
 * set all throw UnsupportedOperationException, so the list cannot be changed through it.
 */
package app.tracker;

import java.util.ListIterator;

final class StringListIterator
    implements ListIterator
{
    final ListIterator iterator;
    final StringList owner;
    final int index;

    StringListIterator(StringList stringlist, int i)
    {
        owner = stringlist;
        index = i;
        // Positions the backing iterator at i, so the first next() returns element i, e.g. i = 2
        // yields the third string.
        iterator = StringList.backingList(stringlist).listIterator(i);
    }

    @Override
    public final void add(Object obj)
    {
        String s = (String)obj;
        throw new UnsupportedOperationException();
    }

    @Override
    public final boolean hasNext()
    {
        return iterator.hasNext();
    }

    @Override
    public final boolean hasPrevious()
    {
        return iterator.hasPrevious();
    }

    @Override
    public final Object next()
    {
        return (String)iterator.next();
    }

    @Override
    public final int nextIndex()
    {
        return iterator.nextIndex();
    }

    @Override
    public final Object previous()
    {
        return (String)iterator.previous();
    }

    @Override
    public final int previousIndex()
    {
        return iterator.previousIndex();
    }

    @Override
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Object obj)
    {
        String s = (String)obj;
        throw new UnsupportedOperationException();
    }
}
