/*
 * Starts loading its owning tree item's children when that item is expanded.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TreeItem

internal class ExpandedHandler(val owner: FolderTreeItem) : EventHandler<TreeItem.TreeModificationEvent<FileEntry2>> {

    override fun handle(event: TreeItem.TreeModificationEvent<FileEntry2>) {
        onBranchExpanded(event)
    }

    fun onBranchExpanded(event: TreeItem.TreeModificationEvent<FileEntry2>) {
        // Descendant expand events also arrive here, so only the owner's own expansion loads it.
        if (event.treeItem == owner) {
            owner.ensureLoaded()
        }
    }
}
