/*
 * A view of length elements of another ImmutableList, starting at offset; it shares the parent's
 * backing array and shifts every index and array bound by offset.
 */
package app.tracker;

final class ImmutableSubList extends ImmutableList
{

    @Override
    final int internalArrayEnd()
    {
        return list.internalArrayStart() + offset + length;
    }

    @Override
    final int internalArrayStart()
    {
        return list.internalArrayStart() + offset;
    }

    @Override
    public final Object get(int i)
    {
        IndexChecks.checkElementIndex(i, length, "index");
        return list.get(i + offset);
    }

    @Override
    final Object[] internalArray()
    {
        return list.internalArray();
    }

    @Override
    public final ImmutableList subList(int i, int j)
    {
        // Slicing a slice re-bases onto the parent, e.g. offset 3 with subList(1, 3) becomes
        // list.subList(4, 6), so the result indexes the parent directly.
        IndexChecks.checkPositionIndexes(i, j, length);
        int k = offset;
        return list.subList(i + k, j + k);
    }

    @Override
    public final int size()
    {
        return length;
    }

    final transient int length;
    final ImmutableList list;
    final transient int offset;

    ImmutableSubList(ImmutableList immutablelist, int i, int j)
    {
        list = immutablelist;
        offset = i;
        length = j;
    }
}
