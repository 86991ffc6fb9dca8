/*
 * Sealed contract for a sized, integer-indexed, writable container iterating non-null elements.
 */
package app.tracker

sealed class IndexedList: Iterable<Any> {
    abstract operator fun set(index:Int, value:Any?)
    abstract operator fun get(index:Int):Any?
    abstract override fun iterator(): Iterator<Any>

    abstract val size:Int
}
