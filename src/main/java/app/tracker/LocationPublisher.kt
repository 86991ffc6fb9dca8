/*
 * Broadcasts values to whoever is collecting flow at that moment, through send, which suspends, or
 * publish, which launches send and returns at once.
 */
package app.tracker

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow
import kotlinx.coroutines.launch

class LocationPublisher<T> {
    /**
     * With no replay, a value sent while nobody collects is dropped.
     */
    private val channel = MutableSharedFlow<T>()
    val flow: SharedFlow<T> = channel.asSharedFlow()

    suspend fun send(task: T) = channel.emit(task)

    fun publish(task: T) {
        GlobalScope.launch { send(task) }
    }
}
