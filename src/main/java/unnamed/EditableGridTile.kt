/*
 * Wraps a tile's content in a vertical box below its editor, clips drawing to the box's bounds,
 * and reports the tile's placement from a pending spec if one is set, otherwise from its GridPane
 * constraints.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.layout.GridPane
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.scene.shape.Rectangle

class EditableGridTile(
    tile: GridTile,
    handler: TileHandler,
    val content: Node,
) : VBox() {
    val tileId = tile.key
    var tileIndex = 0
    private var pendingSpec: GridTile? = null
    /**
     * The editor gets a callback rather than a value, so each call reads the placement current at
     * that moment, pending spec included.
     */
    val editor = EditableGridTile2(tile, handler) { getSpec() }

    init {
        id = "tile-$tileId"
        styleClass += "editable-grid-tile"
        children.addAll(editor, content)
        VBox.setVgrow(content, Priority.ALWAYS)

        // The clip rectangle follows this box's size, so content larger than the tile is cut off
        // at its edges.
        val rectangle = Rectangle()
        rectangle.widthProperty().bind(widthProperty())
        rectangle.heightProperty().bind(heightProperty())
        clip = rectangle
    }

    fun setPendingSpec(tile: GridTile?) {
        pendingSpec = tile
    }

    fun getSpec(): GridTile {
        // A pending spec wins and is returned as a copy; otherwise missing constraints fall back
        // to row 0, column 0 and span 1, so an unplaced tile reports column 0, row 0, spans 1 by
        // 1.
        pendingSpec?.let { return it.copy() }
        val row = GridPane.getRowIndex(this) ?: 0
        val column = GridPane.getColumnIndex(this) ?: 0
        val rowSpan = GridPane.getRowSpan(this) ?: 1
        val columnSpan = GridPane.getColumnSpan(this) ?: 1
        return GridTile(tileId, column, row, columnSpan, rowSpan)
    }

    /**
     * Zero minimum sizes let the grid shrink the tile below its content's own minimum.
     */
    override fun computeMinWidth(height: Double) = 0.0
    override fun computeMinHeight(width: Double) = 0.0
}
