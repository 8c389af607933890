/*
 * Tree counterpart of FileNameCell: each updateItem rebuilds an HBox graphic from a folder icon,
 * an optional status overlay and the name label, or only a muted label with the fixed text for
 * missing entries. The status is not stored on the entry; it is looked up by passing the entry's
 * path to textProvider on every update, and roleDescriber supplies the overlay's accessible role
 * description.
 */
package unnamed

import java.nio.file.Path
import java.util.ArrayList

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.control.TreeCell
import javafx.scene.layout.HBox

/**
 * Tree cell that shows a folder icon, an optional status overlay and the entry name as its graphic.
 * Missing entries show only their name ([text]), styled `text-muted`.
 */
internal class TreeEntryCell(
    private val text: String,
    private val textProvider: (Path) -> FileChangeStatus?,
    private val roleDescriber: (FileChangeStatus?) -> String?,
) : TreeCell<FileEntry2>() {
    private val label = Label().apply {
        isMouseTransparent = true
        padding = Insets.EMPTY
    }
    private val iconBox = HBox(4.0).apply {
        alignment = Pos.CENTER_LEFT
        isMouseTransparent = true
    }

    init {
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }


    override fun updateItem(item: FileEntry2?, empty: Boolean) {
        // The super call keeps the cell's own item and empty state current, which JavaFX cell
        // subclasses rely on.
        super.updateItem(item, empty)
        // Reused cells that become empty are cleared so they do not keep showing a previous entry.
        if (empty || item == null) {
            setText(null)
            graphic = null
            return
        }
        val displayed = if (item.missing) text else item.name
        setText(displayed)
        label.text = displayed
        // Cleared before the missing check so a reused cell drops the muted style it had for an
        // earlier missing entry.
        label.styleClass.remove("text-muted")
        if (item.missing) {
            label.styleClass.add("text-muted")
            iconBox.children.setAll(label)
        } else {
            val nodes = ArrayList<Node>(3)
            nodes.add(createFolderIcon())
            // A null or SAVED status from textProvider yields no overlay, leaving just the icon
            // and label.
            FileIconFactory.iconNode(textProvider(item.path), roleDescriber)?.let { nodes.add(it) }
            nodes.add(label)
            iconBox.children.setAll(nodes)
        }
        graphic = iconBox
    }

    /**
     * Every non-missing entry gets a folder icon, whatever its name, unlike
     * FileIconFactory.nodeFor; the open icon is used only when the cell has a tree item and that
     * item is expanded at update time.
     */
    private fun createFolderIcon(): Node {
        val treeItem = treeItem
        return if (treeItem != null && treeItem.isExpanded) {
            IconRegistry.openFolderIcon().build()
        } else {
            IconRegistry.closedFolderIcon().build()
        }
    }

    companion object
}
