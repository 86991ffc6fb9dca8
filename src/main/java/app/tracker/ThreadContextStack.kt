/*
 * Keeps context elements and their saved values in parallel fixed-size arrays, filled in push
 * order, and later has each element restore its value into a given holder, newest first.
 */
package app.tracker

internal class ThreadContextStack(
        val owner: ContextHolder,
        size: Int
) {
    private val values = arrayOfNulls<Any>(size)
    private val elements = arrayOfNulls<ContextElement<Any?>>(size)
    private var index = 0

    fun push(element: ContextElement<*>, value: Any?) {
        values[index] = value
        elements[index] = element as ContextElement<Any?>
        index++
    }

    fun restore(mapperContext: ContextHolder) {
        // Restore in the reverse order of push
        for (i in elements.indices.reversed()) {
            elements[i]!!.restoreState(mapperContext, values[i])
        }
    }
}
