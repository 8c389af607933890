/*
 * Mirrors a SyncPair hierarchy as expanded tree items and keeps the full child list in childItems,
 * so filtering can hide children and later restore them in their original order. A child pair that
 * may be skipped in display is replaced by its own differences, and a pair's direct differences
 * follow its child pairs.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiffFilter
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import javafx.scene.control.TreeItem

class DiffTreeItem(diff: SyncDiff?) : TreeItem<SyncDiff>(diff) {
    private val childItems = ArrayList<DiffTreeItem>()

    init {
        if (diff is SyncPair) {
            for (pair in diff.getChildrenPairs()) {
                if (pair.canSkipInDisplayAndShowChildrenDiffs()) {
                    pair.getDifferences().forEach {
                        childItems.add(DiffTreeItem(it))
                    }
                } else {
                    childItems.add(DiffTreeItem(pair))
                }
            }
            diff.getDifferences().forEach {
                childItems.add(DiffTreeItem(it))
            }
            children.addAll(childItems)
            isExpanded = true
        }
    }

    fun applyFilter(filter: SyncDiffFilter) {
        // Drops any children not built here, then reinserts matching ones at their position among
        // the visible children.
        children.retainAll(childItems);
        var index = 0;
        for (child in childItems) {
            // Items with a null value are always kept.
            if (child.value != null && !child.value!!.matches(filter)) {
                children.remove(child)
                continue;
            }
            if (!children.contains(child)) {
                children.add(index, child)
            }
            index++;
            child.applyFilter(filter)
        }
    }

    fun applyActionRecursively(action: SyncAction) {
        // Throws if this item has no value; each child's action is set here and again in its own
        // recursive call.
        value!!.setAction(action, false)
        for (item in children) {
            (item!! as DiffTreeItem).value!!.setAction(action, false)
            item.applyActionRecursively(action)
        }
    }
}
