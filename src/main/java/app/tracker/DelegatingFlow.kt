package app.tracker

class DelegatingFlow(
    private val delegate: Flow,
) : Flow {

    override val scope get() = delegate.scope

    // Every result produced by the block is completed before it is passed on.
    override suspend fun collect(block: CoroutineFunction2): Any? = delegate.collect {
        val result = block(it)
        (result as FlowJob).complete()
        result
    }
}
