/*
 * Finds the Aggregate entry whose label equals the given string, or null.
 */
package unnamed

object DataFinder {
    fun findByKey(s: String?): Aggregate? =
        Aggregate.entries.find { it.label == s }
}
