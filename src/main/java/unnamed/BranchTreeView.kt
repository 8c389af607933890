/*
 * Abstract tree view that lists MergeFileEntry items under an expanded root whose value is null,
 * draws each row with ChangedFileCell, and grows vertically inside a VBox. Subclasses fill the
 * root through reloadItems, and any change to the owner's selection redraws the cells through
 * refresh.
 */
package unnamed

import javafx.scene.control.TreeItem
import javafx.scene.control.TreeView
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.Callback

abstract class BranchTreeView(
    val owner: GitPane,
    val title: String,
    val compact: Boolean,
) : TreeView<MergeFileEntry>() {

    val dialogs = Localizer2(BranchTreeView::class, this)

    init {
        root = TreeItem<MergeFileEntry>(null).also { it.isExpanded = true }
        cellFactory = Callback { ChangedFileCell(this) }
        VBox.setVgrow(this, Priority.ALWAYS)
        owner.selection.addListener { _, _, _ -> refresh() }
    }

    abstract fun reloadItems()

    /**
     * Only direct children of the root whose isResolved flag is set count, and two entries whose
     * paths share a file name collapse into one element of the set.
     */
    fun selectedNames(): Set<String> =
        root.children.filter { it.value.isResolved }
            .map { it.value.path.name }.toSet()

    fun hasSelection(): Boolean =
        root.children.any { it.value.isResolved }
}
