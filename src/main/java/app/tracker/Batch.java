/*
 * Random-access List that can also be cleared, tested for emptiness and sliced into another Batch.
 */
package app.tracker;

import java.util.List;
import java.util.RandomAccess;

public interface Batch extends List, RandomAccess
{

    public abstract void clearBatch();

    public abstract boolean isEmptyBatch();

    public abstract Batch sliceBatch(int i);
}
