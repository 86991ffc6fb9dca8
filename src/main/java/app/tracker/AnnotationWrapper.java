/*
 * Wraps a non-null annotation as a SourceElement whose source is always the NO_SOURCE_FILE
 * constant, so annotations can be passed where source elements are expected.
 */
package app.tracker;

import java.lang.annotation.Annotation;

public final class AnnotationWrapper implements SourceElement {
    private final Annotation annotation;

    public AnnotationWrapper(Annotation annotation) {
        super();
        Checks.requireParam(annotation, "annotation");
        this.annotation = annotation;
    }

    @Override
    public FileSource getSource() {
        FileSource noSourceFile = FileSource.NO_SOURCE_FILE;
        // Checks the shared constant is set before handing it out.
        Checks.requireValue(noSourceFile, "NO_SOURCE_FILE");
        return noSourceFile;
    }

    public final Annotation getAnnotation() {
        return this.annotation;
    }
}
