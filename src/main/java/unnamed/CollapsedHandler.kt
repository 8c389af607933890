/*
 * Resets its owning tree item when that item collapses, which drops the children it loaded.
 */
package unnamed

import javafx.event.EventHandler
import javafx.scene.control.TreeItem

internal class CollapsedHandler(val owner: FolderTreeItem) : EventHandler<TreeItem.TreeModificationEvent<FileEntry2>> {

    override fun handle(event: TreeItem.TreeModificationEvent<FileEntry2>) {
        onBranchCollapsed(event)
    }

    fun onBranchCollapsed(event: TreeItem.TreeModificationEvent<FileEntry2>) {
        // Descendant collapse events also reach this handler, so only the owner's own collapse
        // triggers a reset.
        if (event.treeItem == owner) {
            owner.reset()
        }
    }
}
