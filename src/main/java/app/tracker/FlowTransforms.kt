/*
 * Adds a transform extension that runs an action on each value before passing it downstream.
 */
package app.tracker

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

fun <T> Flow<T>.transform(action: suspend (T) -> Unit): Flow<T> = object : Flow<T> { override suspend fun collect(collector: FlowCollector<T>) { this@transform.collect(TransformCollector(collector, action)) } }
