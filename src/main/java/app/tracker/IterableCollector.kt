/*
 * Forwards each element received from a channel to the flow collector through one private routine;
 * collectAll always asks for the channel to be closed afterwards, while collectIterable lets the
 * caller choose.
 */
package app.tracker

import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.flow.FlowCollector

suspend fun <T> FlowCollector<T>.collectIterable(
    channel: ReceiveChannel<T>,
    closeOnCompletion: Boolean,
) = collectIterableSafely(channel, closeOnCompletion)

suspend fun <T> FlowCollector<T>.collectAll(
    channel: ReceiveChannel<T>,
) = collectIterableSafely(channel, true)

private suspend fun <T> FlowCollector<T>.collectIterableSafely(
    channel: ReceiveChannel<T>,
    closeOnCompletion: Boolean,
) {
    checkFlow()
    var cause: Throwable? = null
    try {
        // The loop ends once the channel is closed and drained.
        for (element in channel) {
            emit(element)
        }
    } catch (e: Throwable) {
        // Recorded for the closeFinally call in the finally block, then rethrown unchanged.
        cause = e
        throw e
    } finally {
        // Releases the channel, passing the failure cause if collection failed
        if (closeOnCompletion) {
            channel.closeFinally(cause)
        }
    }
}
