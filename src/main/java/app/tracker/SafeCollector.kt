/*
 * Wraps a FlowCollector so that each value is forwarded inside the given context, with that
 * context's hash computed only once, at construction.
 */
package app.tracker

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.FlowCollector

internal class SafeCollector<T>(
    collector: FlowCollector<T>,
    private val context: CoroutineContext
) : FlowCollector<T> {

    private val contextHash = ThreadContexts.contextHash(context)
    private val block: suspend (T) -> Unit = { value -> collector.emit(value) }

    override suspend fun emit(value: T) {
        return UndispatchedContexts.withContextUndispatched(context, value, contextHash, block)
    }
}
