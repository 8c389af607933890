/*
 * Holds a list and a map side by side, with no behavior.
 */
package unnamed

internal class ItemsWithIndex(val items: List<*>, val index: Map<*, *>) {
}
