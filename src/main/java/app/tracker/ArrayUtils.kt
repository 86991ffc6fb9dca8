/*
 * Creates an array with another array's runtime component type, and rejects a toIndex greater than
 * size.
 */
package app.tracker

fun <T> newArrayOfType(reference: Array<T>, size: Int): Array<T> {
    return java.lang.reflect.Array.newInstance(reference.javaClass.componentType, size) as Array<T>
}

fun checkRangeBounds(toIndex: Int, size: Int) {
    if (toIndex > size) {
        throw IndexOutOfBoundsException("toIndex ($toIndex) is greater than size ($size).")
    }
}
