/*
 * Defines an iterable annotation collection that is searched by qualified name, with a shared
 * empty instance and static helpers that other implementations can reuse. Companion.create returns
 * the shared EMPTY instance for an empty list and wraps any other list in AnnotationList.
 * hasAnnotationIn works through findAnnotation, so each implementation's own lookup decides the
 * answer.
 */
package app.tracker;

import java.util.Iterator;
import java.util.List;

public interface Annotations extends Iterable, CollectionMarker {
    Companion companion = Companion.INSTANCE;

    Annotation2 findAnnotation(FqName fqName);

    boolean hasAnnotation(FqName fqName);

    boolean isEmpty();

    public static final class Companion {
        static final Companion INSTANCE = new Companion();
        /**
         * Shared empty collection: findAnnotation returns null for every name, its iterator yields
         * nothing, and it prints as EMPTY.
         */
        private static final Annotations EMPTY = new Annotations() {
            @Override
            public boolean hasAnnotation(FqName fqName) {
                // Goes through findAnnotation, which here always returns null, so the result is
                // always false.
                return Helpers.hasAnnotationIn(this, fqName);
            }

            @Override
            public Annotation2 findAnnotation(FqName fqName) {
                Checks.checkParameterNotNull(fqName, "fqName");
                return null;
            }

            @Override
            public boolean isEmpty() {
                return true;
            }

            @Override
            public Iterator iterator() {
                return CollectionUtils.emptyList().iterator();
            }

            @Override
            public String toString() {
                return "EMPTY";
            }
        };

        private Companion() {
        }

        /**
         * An empty list yields the shared EMPTY instance instead of a new wrapper, so every empty
         * result from create is the same object.
         */
        public final Annotations create(List list) {
            Checks.checkParameterNotNull(list, "annotations");
            return list.isEmpty() ? EMPTY : new AnnotationList(list);
        }

        public final Annotations empty() {
            return EMPTY;
        }
    }

    public abstract class Helpers {
        /**
         * Scans linearly in iteration order and returns the first element whose FqName matches, or
         * null when none does; each element is cast to Annotation2, so an element of another type
         * throws ClassCastException.
         */
        public static Annotation2 findAnnotationIn(Annotations annotations, FqName fqName) {
            Checks.checkParameterNotNull(fqName, "fqName");
            Iterator it = annotations.iterator();
            while (it.hasNext()) {
                Object next = it.next();
                if (Checks.areEqual(((Annotation2) next).getFqName(), fqName)) {
                    return (Annotation2) next;
                }
            }
            return null;
        }

        public static boolean hasAnnotationIn(Annotations annotations, FqName fqName) {
            Checks.checkParameterNotNull(fqName, "fqName");
            return annotations.findAnnotation(fqName) != null;
        }
    }
}
