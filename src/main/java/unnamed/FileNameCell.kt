/*
 * Renders a changes-table row's name as a graphic: a present entry gets its file-type icon from
 * FileIconFactory.nodeFor, then a status overlay from FileIconFactory.iconNode when one applies,
 * then the label, while a missing entry gets only the muted label with the fixed text.
 * ValueTrackingCell calls updateCellContent both when the row changes and when the row's status
 * changes, so the same label and box are refilled on every call.
 */
package unnamed

import java.util.ArrayList

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.control.ContentDisplay
import javafx.scene.control.Label
import javafx.scene.layout.HBox

/**
 * Name cell for the flat changes tables. The graphic holds the file-type icon, an optional status overlay
 * and the item name. Missing rows show only their name ([text]), styled `text-muted`.
 */
class FileNameCell(
    private val text: String,
    private val roleDescriber: (FileChangeStatus?) -> String?,
) : ValueTrackingCell() {
    private val label = Label().apply {
        isMouseTransparent = true
        padding = Insets.EMPTY
    }
    private val iconBox = HBox(4.0).apply {
        alignment = Pos.CENTER_LEFT
        isMouseTransparent = true
    }

    init {
        // The text set through setText is kept on the cell but not drawn; only iconBox, which
        // repeats it in label, is shown.
        contentDisplay = ContentDisplay.GRAPHIC_ONLY
    }


    override fun updateCellContent(item: ObservableItem?, status: StatusRecord?) {
        if (item == null) {
            setText(null)
            graphic = null
            return
        }
        val displayed = if (item.item.missing) text else item.item.name
        setText(displayed)
        label.text = displayed
        // Cells are reused across rows, so the muted style is cleared first; otherwise a cell that
        // once showed a missing row would stay muted.
        label.styleClass.remove("text-muted")
        if (item.item.missing) {
            label.styleClass.add("text-muted")
            iconBox.children.setAll(label)
        } else {
            // Room for three nodes: type icon, optional overlay, label.
            val nodes = ArrayList<Node>(3)
            nodes.add(FileIconFactory.nodeFor(item.item))
            FileIconFactory.iconNode(status?.status, roleDescriber)?.let { nodes.add(it) }
            nodes.add(label)
            iconBox.children.setAll(nodes)
        }
        graphic = iconBox
    }

    companion object
}
