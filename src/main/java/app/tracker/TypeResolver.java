package app.tracker;

public interface TypeResolver {
    ResolvedTypeParameter resolveType(JavaTypeParameter javaTypeParameter);

    /**
     * Resolves nothing: every type parameter maps to null.
     */
    final class NoOpResolver implements TypeResolver {
        public static final NoOpResolver INSTANCE = new NoOpResolver();

        private NoOpResolver() {
        }

        @Override
        public ResolvedTypeParameter resolveType(JavaTypeParameter javaTypeParameter) {
            return null;
        }
    }
}
