/*
 * Mirrors a UnitExporter's items as tree nodes, recursively and fully expanded. Existing child
 * nodes are kept where the same object is still in the same position.
 */
package unnamed

import javafx.scene.control.TreeItem

class ModelTreeItem(exporter: UnitExporter) : TreeItem<Any?>(exporter) {
    init {
        refreshChildren()
        isExpanded = true
    }

    fun refreshChildren() {
        val exporter = value as UnitExporter
        exporter.items.forEachIndexed { i, obj ->
            if (children.size <= i || children[i].value !== obj)
                children.add(i, ModelTreeItem(obj))
        }
        while (children.size > exporter.items.size)
            children.removeAt(children.size - 1)
        // Every child is refreshed again, including nodes just built by their own constructor.
        children.forEach { (it as ModelTreeItem).refreshChildren() }
    }
}
