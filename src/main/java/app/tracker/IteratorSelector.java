/*
 * Singleton one-argument Kotlin lambda that maps a Sequence to its iterator; SequenceKt.flatten
 * uses it as the iterator selector.
 */
package app.tracker;

import java.util.Iterator;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.sequences.Sequence;

final class IteratorSelector extends Lambda implements Function1 {
    public static final IteratorSelector INSTANCE = new IteratorSelector();

    IteratorSelector() {
        super(1);
    }

    public final Iterator invoke(Sequence it) {
        Intrinsics.checkNotNullParameter(it, "it");
        return it.iterator();
    }

    @Override
    public Object invoke(Object o) {
        // The generic bridge casts its argument, so a non-Sequence argument fails with
        // ClassCastException.
        return invoke((Sequence) o);
    }
}
