/*
 * Produces a scope from the factory, unwrapping adapters to their inner scope.
 */
package app.tracker

internal class LazyScopeComputation(private val getScope: () -> LazyScope) : () -> LazyScope {
    override fun invoke(): LazyScope = getScope().let { (it as? LazyScopeAdapter)?.unwrap() ?: it }
}
