/*
 * Operation that accepts no Recorder; wrap and release pass the object to
 * CallbackDispatcher.reject, then execute throw null, which raises NullPointerException.
 */
package app.tracker;

final class UnsupportedOperation extends AbstractOperation {

    @Override final OperationResult wrap(Object object) {
        CallbackDispatcher.reject(object);
        throw null;
    }

    @Override final void release(Object object) {
        CallbackDispatcher.reject(object);
        throw null;
    }

    @Override final boolean accepts(Recorder recorder) {
        return false;
    }
}
