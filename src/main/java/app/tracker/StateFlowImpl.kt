package app.tracker

import kotlin.coroutines.coroutineContext

/**
 * A null value is stored as the NULL sentinel, so _state is never null. In collect, null then
 * means nothing has been emitted yet.
 */
private class StateFlowImpl(
    initialState: Any
) : AbstractSlotFlow<SlotState>(), MutableStateFlow2, Flow2, FusibleFlow {
    /**
     * State is an [Any] instance. The reference to the state object in this field
     * is volatile and should not be updated directly. Use [setState] to update it.
     */
    @Volatile
    private var _state: Any = initialState // T | NULL
    /**
     * Even values mean idle. For example, 0 becomes 1 while a setter notifies. A concurrent set
     * bumps it to 3, the first setter sees 3≠1 and notifies again, then ends at 4.
     */
    private var slotCount = 0 // update sequence: odd while observers are being notified

    override var value: Any?
        get() {
            val state = _state
            return if (state === NULL) null else state
        }
        set(value) { setState(null, value ?: NULL) }

    override suspend fun emit(value: Any?) {
        this.value = value
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        val slot = allocateSlot()
        try {
            var oldState: Any? = null // previously emitted T!! | NULL (null -- nothing emitted yet)
            val observingJobContext = coroutineContext[ObservableSource]
            // The loop is arranged so that it starts delivering current value without waiting first
            while (true) {
                // Use the most recent state on every pass so that stale values are conflated
                val newState = _state
                if (observingJobContext != null)
                    ScopeReleaser.release(observingJobContext)
                // Conflate value emissions using equality
                if (oldState == null || oldState != newState) {
                    collector.emit(if (newState === NULL) null else newState)
                    oldState = newState
                }
                // Note: if awaitChange is cancelled, then it bails out of this loop and calls freeSlot
                if (!slot.isReady()) slot.awaitChange()
            }
        } finally {
            // The slot is freed on cancellation as well as when the collector throws.
            freeSlot(slot)
        }
    }

    override fun fuse(context: ContextHolder, capacity: Int, onBufferOverflow: FuseOptions) =
        flowFuse(context, capacity, onBufferOverflow)

    override fun createSlot() = SlotState()
    override fun createSlotArray(size: Int): Array<SlotState?> = arrayOfNulls(size)

    /**
     * A null expectedState means an unconditional set. Otherwise a mismatch returns false. An
     * equal value returns true without notifying anyone.
     */
    private fun setState(expectedState: Any?, value: Any): Boolean {
        var curSequence = 0
        var curSlots: Array<SlotState?>? = null
        synchronized(this) {
            val oldState = _state
            if (expectedState != null && oldState != expectedState) return false
            if (oldState == value) return true // Don't do anything if value is not changing

            // Update state before notifying Observers
            _state = value
            val sequence = slotCount
            if (sequence and 1 != 0) { // observers are already being notified: bump the sequence and return
                slotCount = sequence + 2
                return true
            }
            curSequence = sequence + 1
            slotCount = curSequence
            curSlots = slots // read current reference to collectors under lock
        }

        // Notify Observers and repeat the loop if more updates have arrived
        while (true) {
            // Notification runs outside the lock, so slow collectors never block setters.
            curSlots?.forEach {
                it?.notifyChange()
            }
            // If the sequence moved during notification, the loop reloads the slots and notifies
            // again before going back to even.
            synchronized(this) {
                val sequence = slotCount
                if (sequence == curSequence) {
                    slotCount = curSequence + 1
                    return true
                }
                curSlots = slots
                curSequence = sequence
            }
        }
    }
}
