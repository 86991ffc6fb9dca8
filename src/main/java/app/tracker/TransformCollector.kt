package app.tracker

import kotlinx.coroutines.flow.FlowCollector

// Runs the action on each value before passing it on downstream
class TransformCollector<T>(private val downstream: FlowCollector<T>, private val action: suspend (T) -> Unit) : FlowCollector<T>
{
    /**
     * If the action throws, the value is never emitted downstream.
     */
    override suspend fun emit(value: T)
    {
        action(value)
        downstream.emit(value)
    }
}
