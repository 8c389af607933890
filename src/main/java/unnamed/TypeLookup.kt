/*
 * Finds the first TimeUnit2 entry whose label equals the given one, else null.
 */
package unnamed

object TypeLookup {

    fun find(label: String?): TimeUnit2? {
        return TimeUnit2.entries.firstOrNull { it.label == label }
    }
}
