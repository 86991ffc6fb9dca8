package app.tracker;

public interface CallableParameter extends Annotated {

    /**
     * Tells instance, extension-receiver and ordinary value parameters apart.
     */
    public static enum ParameterKind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE
    }

    boolean isReified();

    boolean isNullable();

    int getIndex();

    String getName();

    ReflectedType getType();

    ParameterKind getKind();
}
