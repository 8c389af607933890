/*
 * Keeps the full list of children in childNodes, separate from the JavaFX children list that the
 * table shows. applyFilter rebuilds the visible list from that full list and keeps its order. It
 * then recurses into each child that remains visible.
 */
package unnamed

import java.util.ArrayList

import javafx.scene.control.TreeItem

class PairTreeItem(value: CommitNode?) : TreeItem<CommitNode>(value) {
    private val childNodes: MutableList<PairTreeItem> = ArrayList<PairTreeItem>()
    fun addChild(value: CommitNode?): PairTreeItem {
        isExpanded = true
        val p = PairTreeItem(value)
        childNodes.add(p)
        applyFilter(null)
        return p
    }

    fun applyFilter(filter: String?) {
        // Drops any visible child that is not registered in childNodes, so only items added
        // through addChild can be shown.
        children.retainAll(childNodes)
        // index counts the visible children placed so far. For childNodes [A,B,C] with B hidden,
        // children becomes [A,C]. Clearing the filter puts B back at index 1, which gives [A,B,C].
        var index = 0
        for (p in childNodes) {
            if (isVisibleFor(p, filter)) {
                if (!children.contains(p)) {
                    children.add(index, p)
                }
                index++
                p.applyFilter(filter)
            } else {
                children.remove(p)
            }
        }
    }

    // An item stays visible when it or any of its descendants matches the filter
    private fun isVisibleFor(p: PairTreeItem, filter: String?): Boolean {
        if (filter == null || filter.isBlank()) {
            return true
        }
        if (p.value.matchesFilter(filter)) {
            return true
        }
        // Searches the full childNodes list, not just the visible children, so a match hidden deep
        // in the tree keeps every ancestor visible.
        for (node in p.childNodes) {
            if (isVisibleFor(node, filter)) {
                return true
            }
        }
        return false
    }
}
