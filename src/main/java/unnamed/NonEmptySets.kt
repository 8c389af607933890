/*
 * Returns the given set, or the fallback when the given set is empty.
 */
package unnamed

class NonEmptySets private constructor() {

    fun <T> firstNonEmpty(set: Set<T>, fallback: Set<T>): Set<T> =
        set.ifEmpty { fallback }
}
