/*
 * Applies each value to a replaceable EmitTarget on the main dispatcher by calling prepare, then
 * update; Main.immediate skips the re-dispatch when the caller is already there.
 */
package app.tracker

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class TargetEmitter(
    var target: EmitTarget,
    context: CoroutineContext,
) : Converter {

    private val dispatchContext = context.plus(Dispatchers.Main.immediate)

    override suspend fun apply(v: Any?) {
        withContext(dispatchContext) {
            target.prepare()
            target.update(v)
        }
    }
}
