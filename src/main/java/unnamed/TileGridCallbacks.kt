/*
 * Supplies tile nodes, labels and context menus for one TileGrid of GridLayoutDialog, and logs
 * grid events to the dialog's text area with lines tagged by tilePrefix. grid must be assigned
 * before any menu action or reorder runs, because those call it.
 */
package unnamed

import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.MenuItem

internal class TileGridCallbacks(private val dialog: GridLayoutDialog, private val tilePrefix: String) : TileHandler {
    lateinit var grid: TileGrid
    private var tileCounter = 0
    override fun createTile(tile: GridTile): Node {
        return when {
            // The "nested" tile receives the dialog's single innerPane instead of a fresh card.
            tile.key == "nested" -> dialog.innerPane
            else -> dialog.nextCardPane()
        }
    }

    override fun getTileLabel(tile: GridTile): String {
        return tile.key
    }

    override fun getTileDecorations(tile: GridTile): List<Node> {
        return emptyList()
    }

    override fun getTileControls(tile: GridTile): List<MenuItem> {
        return listOf(
            MenuItem(dialog.rx.getString("tileEdit.text")).apply {
                setOnAction { onTileAdded(tile) }
            },
            MenuItem(dialog.rx.getString("tileRemove.text")).apply {
                setOnAction {
                    // The tile is removed only after the user confirms the dialog.
                    if (canApplyLayout(listOf(tile))) grid.removeTile(tile.key)
                }
            }
        )
    }

    override fun onTileReordered(column: Int, row: Int) {
        // Reading gridId bumps the counter, so every call adds a tile under a new key.
        grid.addTile(GridTile(gridId, column, row))
    }

    override fun onTileAdded(tile: GridTile) {
        dialog.appendLine("$tilePrefix: edit requested for ${tile.key}")
    }

    override fun canApplyLayout(tiles: List<GridTile>): Boolean {
        return dialog.rx.confirm(dialog.dialogPane.scene, "confirmRemove", Alert.AlertType.CONFIRMATION, tiles.joinToString { it.key })
    }

    /**
     * Each read increments tileCounter, so the first two reads with prefix "outer" return
     * "outer-tile-1" and then "outer-tile-2".
     */
    override val gridId: String get() {
        tileCounter += 1
        return "$tilePrefix-tile-$tileCounter"
    }

    override fun onRefresh() {
        dialog.appendLine("$tilePrefix grid changed")
    }

}
