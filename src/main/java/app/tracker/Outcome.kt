/*
 * Sealed result type whose map rewrites each value and keeps its key, for Final or every items()
 * pair of App.
 */
package app.tracker

sealed class Outcome {
        fun map(transform: (OutcomeValue) -> OutcomeValue): Outcome =
                when (this) {
                    is Final -> Final(oid, transform(t))
                    is App -> App(items().map { (oId, t) -> oId to transform(t) })
                }

        abstract fun items(): List<Pair<OutcomeKey, OutcomeValue>>
}
