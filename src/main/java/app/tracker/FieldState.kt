/*
 * Holds a form field's value, validator and enabled and read-only flags; empty() returns one
 * shared disabled instance with no value.
 */
package app.tracker

internal class FieldState(
    val fieldValue: FieldValue?,
    val validator: FieldValidator?,
    val enabled: Boolean,
    val readOnly: Boolean = false
) {
    companion object {

        private val EMPTY = FieldState(null, null, false)

        @JvmStatic
        fun empty(): FieldState {
            return EMPTY
        }
    }
}
