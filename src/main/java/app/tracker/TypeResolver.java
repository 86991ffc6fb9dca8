/*
 * Maps a Java type parameter to a type parameter descriptor. NoOpResolver is a singleton whose
 * lookup always returns null, so it resolves nothing.
 */
package app.tracker;

import kotlin.reflect.jvm.internal.impl.descriptors.TypeParameterDescriptor;
import kotlin.reflect.jvm.internal.impl.load.java.structure.JavaTypeParameter;

public interface TypeResolver {
    TypeParameterDescriptor resolveType(JavaTypeParameter javaTypeParameter);

    final class NoOpResolver implements TypeResolver {
        public static final NoOpResolver INSTANCE = new NoOpResolver();

        private NoOpResolver() {
        }

        @Override
        public TypeParameterDescriptor resolveType(JavaTypeParameter javaTypeParameter) {
            return null;
        }
    }
}
