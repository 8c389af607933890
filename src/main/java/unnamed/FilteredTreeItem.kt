/*
 * Keeps a JavaFX tree item's children in step with its TreeUnit model while showing only those
 * that pass a TreeFilter. refresh rebuilds the private childItems list from the model, then
 * applyFilter copies the passing subset, in the same order, into the visible children and recurses
 * into each shown item. Model changes reach the view only after refresh, and selectUnit searches
 * visible items only.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Index
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableView

open class FilteredTreeItem(unit: TreeUnit) : TreeItem<TreeUnit>(unit) {
    private val childItems: MutableList<FilteredTreeItem> = mutableListOf()

    // Синхронизирует дочерние элементы с моделью, затем применяет фильтр.
    fun refresh(filter: TreeFilter, recursive: Boolean) {
        // Removing deleted units first keeps the positional match below aligned with the model.
        childItems.removeIf { it.value is AbstractUnit && it.value.isMarkedForDeletion }

        val modelChildren = value.children
        var i = 0
        for (child in modelChildren) {
            if (i < childItems.size) {
                // A mismatch inserts rather than replaces, pushing the old item down: items [A,B]
                // against model [X,A,B] become [X,A,B].
                if (childItems[i].value !== child) {
                    childItems.add(i, createChild(child))
                }
            } else {
                childItems.add(createChild(child))
            }
            i++
        }
        // Trims surplus items, such as those pushed past the model's length by inserts.
        while (childItems.size > modelChildren.size) {
            childItems.removeLast()
        }
        applyFilter(filter)
        if (recursive) {
            for (item in childItems) {
                item.refresh(filter, true)
            }
        }
    }

    open fun createChild(unit: TreeUnit): FilteredTreeItem {
        return FilteredTreeItem(unit)
    }

    fun applyFilter(filter: TreeFilter) {
        children.retainAll(childItems)
        var targetIndex = 0
        for (item in childItems) {
            if (shouldShow(item) && matchesUnit(filter, item.value)) {
                if (!children.contains(item)) {
                    // targetIndex counts the items shown so far, so the visible order matches the
                    // childItems order.
                    children.add(targetIndex, item)
                }
                targetIndex++
                item.applyFilter(filter)
            } else {
                children.remove(item)
            }
        }
    }
    private fun shouldShow(item: FilteredTreeItem): Boolean {
        // Hides items for which isFunctionalColumn is true, unless this parent is an Index.
        return value is Index || !isFunctionalColumn(item.value)
    }

    private fun matchesUnit(filter: TreeFilter, unit: TreeUnit): Boolean {
        // Beyond this, a unit also matches through any descendant, which keeps the ancestors of
        // hits visible.
        if (filter.text.isNullOrBlank()) {
            return true
        }
        if (unit is AbstractUnit && matchesDetails(filter, unit)) {
            return true
        }
        for (child in unit.children) {
            if (matchesUnit(filter, child)) {
                return true
            }
        }
        return false
    }

    private fun matchesDetails(filter: TreeFilter, unit: AbstractUnit): Boolean {
        if (filter.searchTags) {
            for ((key, value) in unit.commentTags) {
                if (filter.matchesValue(key) || filter.matchesValue(value)) {
                    return true
                }
            }
        }
        val comment: String? = unit.comment
        // && binds tighter than ||, so this is a name match, or comment search on a non-null
        // comment that matches.
        return filter.matchesText(unit.name)
                || filter.searchComments
                && comment != null
                && filter.matchesValue(comment)
    }

    override fun isLeaf(): Boolean {
        // Follows the model, so a node whose children are all filtered out still reports itself as
        // a non-leaf.
        return value.children.isEmpty()
    }

    fun selectUnit(view: TreeTableView<TreeUnit>, unit: AbstractUnit?) {
        if (value === unit) {
            view.getSelectionModel().select(this)
        }
        for (item in getChildren()) {
            (item as FilteredTreeItem).selectUnit(view, unit)
        }
    }
}
