package app.tracker;

import java.util.Iterator;
import java.util.List;

/**
 * Annotations backed by the given list. Lookups by name go through Annotations.Helpers.
 */
public final class AnnotationList implements Annotations {
    private final List annotations;

    public AnnotationList(List annotations) {
        Checks.checkParameterNotNull(annotations, "annotations");
        // The list is stored as passed, not copied, so later changes to it show through.
        this.annotations = annotations;
    }

    @Override
    public boolean hasAnnotation(FqName fqName) {
        return Annotations.Helpers.hasAnnotationIn(this, fqName);
    }

    @Override
    public Annotation2 findAnnotation(FqName fqName) {
        return Annotations.Helpers.findAnnotationIn(this, fqName);
    }

    @Override
    public boolean isEmpty() {
        return this.annotations.isEmpty();
    }

    @Override
    public Iterator iterator() {
        return this.annotations.iterator();
    }

    @Override
    public String toString() {
        return this.annotations.toString();
    }
}
