/*
 * Singleton coroutine context element that carries no data and serves as its own key. It can be
 * added to a context and then found by looking it up with itself.
 */
package app.tracker;

import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function2;

final class NoOpContextElement implements CoroutineContext.Element, CoroutineContext.Key {
    public static final NoOpContextElement INSTANCE = new NoOpContextElement();

    private NoOpContextElement() {
    }

    @Override
    public Object fold(Object initial, Function2 operation) {
        // fold, plus, minusKey and get all use the standard element behaviour.
        return CoroutineContext.Element.DefaultImpls.fold(this, initial, operation);
    }

    @Override
    public CoroutineContext plus(CoroutineContext context) {
        return CoroutineContext.Element.DefaultImpls.plus(this, context);
    }

    @Override
    public CoroutineContext minusKey(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.minusKey(this, key);
    }

    @Override
    public CoroutineContext.Element get(CoroutineContext.Key key) {
        return CoroutineContext.Element.DefaultImpls.get(this, key);
    }

    @Override
    public CoroutineContext.Key getKey() {
        // Returning itself makes INSTANCE both the element and the key used to find it with get or
        // remove it with minusKey.
        return this;
    }
}
