/*
 * Static helpers that build Kotlin-style sequences: an empty one, wrappers via constrainOnce,
 * flattening, array-backed and generator sequences. constrainOnce wraps a sequence in
 * ConstrainedSequence unless it already is one, and both asSequence and generateSequence pass
 * their results through it. flatten hands IteratorSelector to TransformingSequence.flatten when
 * possible, else builds a FlatteningSequence with IdentityTransform.
 */
package app.tracker;

import java.util.Iterator;

abstract class SequenceKt extends BaseSequence {

    public static Sequence emptySequence() {
        return EmptyHolder.INSTANCE;
    }

    public static final Sequence constrainOnce(Sequence $this$constrainOnce) {
        Intrinsics.checkNotNullParameter($this$constrainOnce, "<this>");

        return $this$constrainOnce instanceof ConstrainedSequence ? $this$constrainOnce
                : new ConstrainedSequence($this$constrainOnce);
    }

    public static Sequence asSequence(Iterator $this$asSequence) {
        Intrinsics.checkNotNullParameter($this$asSequence, "<this>");
        // The anonymous sequence returns the same captured iterator from every iterator() call.
        return SequenceKt.constrainOnce(new Sequence() {
            @Override
            public Iterator iterator() {
                return $this$asSequence;
            }
        });
    }

    public static final Sequence flatten(Sequence $this$flatten) {
        Intrinsics.checkNotNullParameter($this$flatten, "<this>");

        return flattenInternal($this$flatten, IteratorSelector.INSTANCE);
    }

    private static final Sequence flattenInternal(Sequence $this$flattenInternal, Function1 iteratorSelector) {

        return $this$flattenInternal instanceof TransformingSequence
                ? ((TransformingSequence)$this$flattenInternal).flatten(iteratorSelector)
                : new FlatteningSequence($this$flattenInternal, IdentityTransform.INSTANCE,
                        iteratorSelector);
    }

    public static Sequence sequenceOf(Object... elements) {
        Intrinsics.checkNotNullParameter(elements, "elements");
        // An empty array yields EmptySequences.emptySequence() instead of an array-backed
        // sequence.
        return elements.length == 0 ? EmptySequences.emptySequence() : ArraySequences.asSequence(elements);
    }

    public static Sequence sequenceWithSeed(Object seed, Function1 nextFunction) {

        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");

        final class SeedSupplier extends LambdaBase implements Function0 {
            SeedSupplier() {
                super(0);
            }

            @Override
            public final Object invoke() {
                return seed;
            }
        }
        ;

        // A null seed gives the empty sequence; unlike generateSequence, this result isn't passed
        // through constrainOnce.
        return seed == null ? EmptyHolder.INSTANCE : new GeneratorSequence(new SeedSupplier(), nextFunction);
    }

    public static Sequence generateSequence(Function0 nextFunction) {
        Intrinsics.checkNotNullParameter(nextFunction, "nextFunction");

        final class NextWrapper extends LambdaBase implements Function1 {
            NextWrapper() {
                super(1);
            }

            @Override
            public final Object invoke(Object it) {
                Intrinsics.checkNotNullParameter(it, "it");
                return nextFunction.invoke();
            }
        }
        ;

        // NextWrapper ignores its argument beyond the not-null check and calls nextFunction again,
        // so nextFunction serves as both the initial supplier and the step.
        return SequenceKt.constrainOnce(new GeneratorSequence(nextFunction, new NextWrapper()));
    }
}
