package unnamed

import javafx.scene.control.Button
import javafx.scene.control.Label
import javafx.scene.control.Labeled
import javafx.scene.control.MenuItem
import javafx.scene.control.Tooltip

/**
 * What an [EditableGrid] and a [GridCopy] share: the lookup by node id, the tile builders,
 * and the tile decorations.
 *
 * [node] is the container behind these tiles; [copy] is the table copy they are drawn for,
 * or null, and becomes part of the key under which each drawn tile is filed.
 */
internal abstract class GridTileBase(
    internal val owner: DashboardCanvas,
    val node: PaneNode,
    private val copy: BiTableCopy?,
) : TileHandler {
    /**
     * Returns the first child with this id, or null for an empty cell.
     */
    fun findNode(name: String): TreeNodeUnit? =
        node.chartKind.firstOrNull { it.label == name }

    protected fun createLeafNode(chart: ChartNode): DashboardChartTile {
        val canvas = owner
        return DashboardChartTile(chart) { canvas.activateTab(chart) }.also {
            // The key includes the copy, so one chart drawn in several table copies keeps a
            // separate entry for each.
            owner.itemsByKey[DrawnKey(chart.label, copy)] = it
        }
    }

    protected fun createWidget(table: TableNode, innerGrid: TileGrid?): DashboardTile {
        val canvas = owner
        // The tile builds grids for its copies lazily through this lambda and releases them
        // through the forget reference.
        return DashboardTile(table, copy, innerGrid, { tableCopy -> createCopyGrid(canvas, table, tableCopy) }, ForgetCopyRef(owner)).also {
            owner.detachedItems[DrawnKey(table.label, copy)] = it
        }
    }

    /** A container's title, else its id; empty for anything that is not a container. */
    override fun getTileLabel(tile: GridTile): String {
        val pane = findNode(tile.key) as? PaneNode ?: return ""
        return pane.title ?: pane.label
    }

    override fun getTileDecorations(tile: GridTile): List<Labeled> {
        val child = findNode(tile.key)
            ?.takeIf { it is ChartNode || it is PaneNode } ?: return emptyList()
        // Yields a label only for a TableNode, otherwise null, which listOfNotNull drops.
        val label = (child as? TableNode)?.let {
            Label(null, it.icon.create()).apply {
                tooltip = Tooltip(owner.holder.getString("tableHeader.tooltip"))
            }
        }
        val canvas = owner
        val button = Button(null, IconFactory.menuIcon().create()).apply {
            id = "tile-edit"
            styleClass += "editable-grid-tile-menu"
            isFocusTraversable = false
            tooltip = Tooltip(owner.holder.getString("tileEdit.tooltip"))
            setOnAction { canvas.activateTab(child) }
        }
        return listOfNotNull(label, button)
    }

    /** Menu item that opens the node; only charts and containers get one. */
    protected fun createEditMenuItem(tile: GridTile): MenuItem? =
        findNode(tile.key)
            ?.takeIf { it is ChartNode || it is PaneNode }
            ?.let { child ->
                val canvas = owner
                owner.holder.menuItem("editNode") { canvas.activateTab(child) }
            }

    override fun onTileAdded(tile: GridTile) {
        // A tile with a known node opens that node's tab as soon as it is added; empty cells open
        // nothing.
        findNode(tile.key)?.let { owner.activateTab(it) }
    }

    internal companion object {
        /** Builds the read-only grid drawn for one copy of a table. */
        private fun createCopyGrid(
            canvas: DashboardCanvas,
            table: TableNode,
            tableCopy: BiTableCopy,
        ): TileGrid = GridCopy(canvas, table as PaneNode, tableCopy).grid
    }
}
