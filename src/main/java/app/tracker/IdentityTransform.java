/*
 * Singleton one-argument Kotlin lambda that returns its argument unchanged; SequenceKt passes it
 * to FlatteningSequence as the element transform.
 */
package app.tracker;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Lambda;

/**
 * 身份转换函数，原样返回输入
 */
final class IdentityTransform extends Lambda implements Function1 {

    public static final IdentityTransform INSTANCE = new IdentityTransform();

    IdentityTransform() {
        super(1);
    }

    @Override
    public final Object invoke(Object it) {
        return it;
    }
}
