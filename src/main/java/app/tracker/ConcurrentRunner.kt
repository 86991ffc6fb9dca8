package app.tracker

import java.util.concurrent.atomic.AtomicInteger
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch
import kotlinx.coroutines.yield

// Collects the flows concurrently, each in its own coroutine, and passes the latest values
// of all of them to the distributor once every flow has emitted.
@Suppress("UNCHECKED_CAST")
suspend fun <R, V> FlowCollector<R>.concurrent(flows: Array<out Flow<V>>,
				   getCached: () -> Array<V?>?,
				   distributor: suspend FlowCollector<R>.(Array<V>) -> Unit) {
	coroutineScope {
		val count = flows.size
		if (count == 0) return@coroutineScope
		// EmptyMarker marks a flow that has not emitted yet, so a null value still counts as
		// emitted.
		val results = arrayOfNulls<Any>(count).apply { fill(EmptyMarker) }

		val items = Channel<IndexedValue<V>>(count)
		AtomicInteger(count).let { completionCount ->
			for (i in 0..count - 1) launch {
				try {
					flows[i].collect { value ->
						items.send(IndexedValue(i, value))
						// Yielding lets the other flows' collectors send before this one sends
						// again.
						yield()
					}

				} finally {
					// The last collector to finish, even by failure, closes the channel, which
					// ends the receive loop.
					if (completionCount.decrementAndGet() == 0) {
						items.close()
					}
				}
			}
		}
		val lastEpochs = ByteArray(count)
		var epoch: Byte = 0
		var incompleteItemsCount = count
		while (true) {
			// Each batch gets a new epoch; lastEpochs records which flows have already given a
			// value in it.
			epoch++
			var item = items.receiveCatching().getOrNull() ?: break
			while (true) {
				val (i, value) = item
				val old = results[i]
				results[i] = value
				if (old === EmptyMarker) incompleteItemsCount--

				// Read the available values in one batch,
				// stopping at the second value from the same flow
				if (lastEpochs[i] == epoch) break
				lastEpochs[i] = epoch
				item = items.tryReceive().getOrNull() ?: break
			}

			// Copy the results into the array from getCached() when one is given
			if (incompleteItemsCount == 0) {
				val cached = getCached()
				if (cached == null) {
					distributor(this@concurrent, results as Array<V>)
				} else {
					(results as Array<V?>).copyInto(destination = cached)
					distributor(this@concurrent, cached as Array<V>)
				}
			}
		}
	}
}
