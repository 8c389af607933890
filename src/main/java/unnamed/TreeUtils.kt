package unnamed

import javafx.scene.control.TreeItem

/** Walks of the data sources of a dashboard and of the items of the tree that lists them. */
internal object TreeUtils {

    /** The sources enclosing [source], nearest first. */
    fun ancestorsOf(source: DataSource): List<DataSource> = source.scopeChain()

    /** The sources nested in [source] at any depth, each before the sources nested in it. */
    fun descendantsOf(source: DataSource): List<DataSource> =
        source.childFolder.flatMap { listOf(it) + descendantsOf(it) }

    /** [root] and every item below it, each before its children. */
    fun <T> flatten(root: TreeItem<T>): List<TreeItem<T>> =
        listOf(root) + root.children.flatMap { flatten(it) }

    /** What an item is known by across rebuilds of the tree: a source item by its source, any other label by its text. */
    fun keyOf(label: SourceLabel): Any? = when (label) {
        is SourceItem -> label.source
        else -> label.name
    }

    /** The first item at or below [root] whose value passes [predicate]. */
    fun <T> findItem(root: TreeItem<T>?, predicate: (T) -> Boolean): TreeItem<T>? =
        root?.let { flatten(it).firstOrNull { item -> predicate(item.value) } }
}
