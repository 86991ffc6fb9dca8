/*
 * Describes one parameter of a callable: its position, name, type, nullability and whether it is
 * reified. Its kind says whether it is the instance, an extension receiver or an ordinary value.
 */
package app.tracker;

import kotlin.reflect.KAnnotatedElement;
import kotlin.reflect.KType;

public interface CallableParameter extends KAnnotatedElement {

    public static enum ParameterKind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE
    }

    boolean isReified();

    boolean isNullable();

    int getIndex();

    String getName();

    KType getType();

    ParameterKind getKind();
}
