/*
 * Immutable holder that returns the exact object it wraps. The factory passes its argument through
 * NullChecks.checkNotNull before wrapping it, so a null instance is rejected there.
 */
package app.tracker;

public final class Present implements ValueHolder {
    private final Object value;
    private static final Present NULL_VALUE = new Present(null);
    private Present(Object value) {
        this.value = value;
    }
    public static ValueHolder of(Object instance) {
        instance = NullChecks.checkNotNull(instance, "instance cannot be null");
        return new Present(instance);
    }
    @Override
    public Object get() {
        return value;
    }
}
