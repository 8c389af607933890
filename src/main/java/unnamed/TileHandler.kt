package unnamed

import javafx.scene.Node
import javafx.scene.control.MenuItem

/**
 * Makes the tiles' content, labels, controls and decorations, and receives the grid's reorder,
 * add, edit and refresh events.
 */
interface TileHandler {
    fun createTile(gridTile: GridTile): Node
    fun getTileLabel(model: GridTile): String
    fun getTileControls(model: GridTile): List<MenuItem>
    fun getTileDecorations(model: GridTile): List<Node>
    fun onTileReordered(from: Int, to: Int)
    fun onTileEdited(model: GridTile) {}
    fun getDropTargets(from: Int, to: Int, model: GridTile): List<GridCell> { return emptyList() }
    fun onTileAdded(model: GridTile)
    /**
     * Lets the handler reject a proposed tile list.
     */
    fun canApplyLayout(layout: List<GridTile>): Boolean
    /** A new id for a tile the grid lays out, such as a merged one. */
    val gridId: String
    fun onRefresh()
}
