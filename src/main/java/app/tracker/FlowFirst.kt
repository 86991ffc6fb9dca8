/*
 * Gets a flow's first value by having a collector store it and throw an internal abort exception
 * tagged with itself, which the suppression makes reachable.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.tracker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.internal.AbortFlowException

private object NoValue

// Returns the first emitted value and aborts the collection right after it.
suspend fun <T> Flow<T>.first(): T {
    var result: Any? = NoValue
    val collector = object : FlowCollector<T> {
        override suspend fun emit(value: T) {
            result = value
            throw AbortFlowException(this)
        }
    }
    try {
        collect(collector)
    } catch (e: AbortFlowException) {
        // Aborts owned by another collector are rethrown, so only this collector's own abort is
        // swallowed here.
        if (e.owner !== collector)
            throw e
    }
    // The sentinel separates an empty flow from a flow whose first value is null.
    if (result === NoValue)
        throw NoSuchElementException("Expected at least one element")
    return result as T
}
