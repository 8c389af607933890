/*
 * Builds a read-only grid for one table copy: init computes the container's layout and places its
 * nodes into a TileGrid, which calls back here to build each tile. Nested containers recurse into
 * further GridCopy instances that share the same copy, so charts and tables drawn beneath are
 * filed under that copy's key. Layout changes are refused, and reorders and refreshes do nothing.
 */
package unnamed

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.MenuItem

/**
 * A read-only grid that draws a container's subtree for one table copy. Layout changes are
 * refused; its tiles still open their node for editing.
 */
internal class GridCopy(
    canvas: DashboardCanvas,
    pane: PaneNode,
    private val sourceCopy: BiTableCopy,
) : GridTileBase(canvas, pane, sourceCopy) {

    val grid: TileGrid

    init {
        val layout = PaneLayout.computeLayout(pane)
        grid = TileGrid(layout, PaneLayout.placeItems(pane, layout), this).apply {
            styleClass += "dashboard-grid"
            id = "grid-${pane.label}"
            padding = Insets(6.0)
        }
    }

    /**
     * Unlike EditableGrid, a key with no matching child throws instead of drawing an empty cell.
     */
    override fun createTile(tile: GridTile): Node {
        val child = findNode(tile.key)
            ?: error("container '${node.label}' holds no node '${tile.key}' for its copy to draw")
        // Tables get a null inner grid here.
        return when (child) {
            is TableNode -> createWidget(child, null)
            is PaneNode -> GridCopy(owner, child, sourceCopy).grid
            is ChartNode -> createLeafNode(child)
            else -> owner.holder.label("kindLater", child.symbolicName)
        }
    }

    override fun getTileControls(tile: GridTile): List<MenuItem> =
        listOfNotNull(createEditMenuItem(tile))

    override fun onTileReordered(column: Int, row: Int) = Unit

    /**
     * Refuses every layout change, whatever tiles are passed.
     */
    override fun canApplyLayout(list: List<GridTile>): Boolean = false

    override val gridId: String get() = error("the copy of container '${node.label}' merges no cells, so it needs no tile id")

    override fun onRefresh() = Unit
}
