/*
 * A tree item that mirrors the children of a TreeUnit. It keeps one cached item per child and
 * shows only the visible ones. A child is visible when showAllCheckBox is selected, when its unit
 * has a priorName, or when any descendant is visible. A branch-expanded handler and
 * refreshChildren trigger rebuildChildren, which aligns the cache with the unit's children and
 * then recomputes the visible rows recursively.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.diagram.model.TreeUnit

import javafx.scene.control.TreeItem

class SyncTreeItem(private val owner: SyncTreeView, startValue: TreeUnit) : TreeItem<TreeUnit>(startValue) {

    /**
     * Holds hidden items too, in the unit's child order; children is the visible subset of it.
     */
    private val cachedChildren: MutableList<SyncTreeItem> = ArrayList()

    init {
        addEventHandler(branchExpandedEvent<TreeUnit>(), TreeViewHandler(this)) // In order to rebuild children when a branch expands.
    }

    private fun rebuildChildren() {
        // Removing
        cachedChildren.removeIf { isMarkedForDeletion2(it) }
        val entityChildren = value.children
        for (i in entityChildren.indices) {
            if (i < cachedChildren.size) {
                // On a mismatch a new item is inserted and the old one shifts right. Example:
                // cache [A,C] and units [A,B,C]; at i=1, C is not B, so B is inserted, and at i=2,
                // C matches.
                if (cachedChildren[i].value !== entityChildren[i]) {
                    cachedChildren.add(i, SyncTreeItem(owner, entityChildren[i]))
                }
            } else {
                cachedChildren.add(SyncTreeItem(owner, entityChildren[i]))
            }
        }
        // Extra trailing items left after the alignment are trimmed.
        while (cachedChildren.size > entityChildren.size) {
            cachedChildren.removeAt(cachedChildren.size - 1)
        }
        updateVisibleChildren()
    }

    fun updateVisibleChildren() {
        // Removing
        children.retainAll(cachedChildren)
        // Adding
        var i = 0
        for (cachedChild in cachedChildren) {
            val entity = cachedChild.getValue()
            if (isVisible(entity)) {
                if (!children.contains(cachedChild)) {
                    children.add(i, cachedChild)
                }
                i++
                cachedChild.updateVisibleChildren()
            } else {
                children.remove(cachedChild)
            }
        }
    }

    private fun isVisible(entity: TreeUnit): Boolean {
        return if (owner.showAllCheckBox.isSelected || hasPriorName(entity)) {
            true
        } else {
            // This walks the whole subtree and runs for every cached child on each update.
            for (child in entity.children) {
                if (isVisible(child)) {
                    return true
                }
            }
            false
        }
    }

    private fun hasPriorName(entity: TreeUnit): Boolean {
        return if (entity is AbstractUnit) {
            entity.priorName != null
        } else {
            false
        }
    }

    /**
     * The result comes from the unit's children, not the built items, so the expand arrow shows
     * before any child item exists.
     */
    override fun isLeaf(): Boolean { // A row can be leaf, but afterwards can receive children and show the expand icon.
        return value.children.isEmpty()
    }

    companion object {
        fun refreshChildren(item: SyncTreeItem) {
            item.rebuildChildren()
        }

        private fun isMarkedForDeletion2(c: SyncTreeItem): Boolean {
            return if (c.value is AbstractUnit) {
                (c.value as AbstractUnit).isMarkedForDeletion
            } else {
                false
            }
        }
    }
}
