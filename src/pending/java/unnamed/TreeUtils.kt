package unnamed

import javafx.scene.control.TreeItem

/**
 * Walks parentSource up to the root, nearest parent first; excludes the source itself.
 */
private fun DataSource.ancestorsOf(): List<DataSource> = generateSequence(parentSource) { it.parentSource }.toList()

/**
 * Depth-first, each child followed by its own descendants.
 */
private fun DataSource.descendantsOf(): List<DataSource> = childFolder.flatMap { child -> listOf(child) + child.descendantsOf() }

/**
 * Key for matching items across rebuilds; typed labels and sections have none.
 */
private val SourceLabel.comparableKey: Any?
    get() = when (this) {
        is SourceItem -> source
        is IconLabelItem -> name
        is TypedLabel, is SectionItem -> null
    }

/**
 * Pre-order list including this item itself.
 */
private fun TreeItem<*>.flattenItems(): List<TreeItem<*>> = listOf(this) + children.flatMap { it.flattenItems() }

private fun TreeItem<*>.findItem(predicate: (Any?) -> Boolean): TreeItem<*>? {
    if (predicate(value)) return this
    for (child in children) {
        val found = child.findItem(predicate)
        if (found != null) return found
    }
    return null
}
