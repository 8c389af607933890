/*
 * Shows a copies source either as its tile grid or as a scroll pane of per-row tiles and plain
 * messages. Callers pass rows through showRows, failures through showFailure, or a keyed message
 * through showMessage. Each of these replaces the scroll pane's content and first hands the
 * previously shown rows to tileRecycler. The grid's mouseTransparent property picks which view is
 * visible, and switching to the grid resets the list to the status message.
 */
package unnamed

import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.scene.control.ScrollPane
import javafx.scene.layout.StackPane
import javafx.scene.layout.VBox

class DashboardTile(
    private val source: CopiesLimitedItem,
    private val copy: ScopeNode?,
    tile: TileGrid?,
    private val tileFactory: (ScopeNode) -> TileGrid,
    private val tileRecycler: (ScopeNode) -> Unit,
) : StackPane() {
    private val messages = Localizer2(DashboardTile::class, this)
    private val container = VBox(6.0)
    private val scroll = ScrollPane(container)
    private val heightBinding = Bindings.createDoubleBinding(
        { scroll.viewportBounds.height },
        scroll.viewportBoundsProperty())
    /**
     * Rows behind the tiles now shown, kept so they can be recycled on the next replacement.
     */
    private var rows = emptyList<ScopeNode>()

    init {
        styleClass += "dashboard-table-tile"
        container.id = "copies-"+source.name
        scroll.isFitToWidth = true
        scroll.hbarPolicy = ScrollPane.ScrollBarPolicy.NEVER
        scroll.styleClass += "edge-to-edge"

        if (tile != null) {
            children += tile
            tile.mouseTransparentProperty.addListener { _, _, visible ->
                setTileVisible(tile, visible)
            }
        }
        children += scroll

        refreshStatus()
        // The grid's current mouseTransparent value picks the starting view, and without a grid
        // the scroll pane shows.
        val visible = tile?.mouseTransparentProperty?.get() ?: false
        setTileVisible(tile, visible)
    }

    fun showRows(list: List<ScopeNode>, mu: BiDataSource, count: Int) {
        // count is the source's total row count, so zero shows noRows instead of tiles, and
        // showMessage still recycles earlier rows.
        if (count == 0) {
            showMessage("noRows", mu.displayName)
            return
        }

        clearRows()
        val tiles = list.map { configureTile(tileFactory(it), it) }
        // a note follows the tiles when the source returned more rows than are shown
        val toShow =
            if (count <= list.size) tiles
            else tiles + createMessage("moreRows", source.limit.toString(), mu.displayName)

        rows = list
        container.children.setAll(toShow)
    }

    fun showFailure(ly: LoadStatus) {
        val msg = describeLoadStatus(ly, messages)
        showMessage(msg.key, *msg.args)
    }

    fun showMessage(s: String, vararg ss: String) {
        clearRows()
        container.children.setAll(createMessage(s, *ss))
    }

    // either the tile grid or the scrolled list is shown, never both
    private fun setTileVisible(uo: TileGrid?, z: Boolean) {
        uo?.isVisible = z
        uo?.isManaged = z
        scroll.isVisible = !z
        scroll.isManaged = !z
        // Returning to the grid replaces the list with the status message and recycles any shown
        // rows.
        if (z) refreshStatus()
    }

    private fun refreshStatus() {
        if (source.binding == null) showMessage("noSource")
        else showMessage("loading")
    }

    // hands the shown rows back before the list is replaced
    private fun clearRows() {
        val old = rows
        // Emptied before recycling, so the list is already cleared even if the recycler throws.
        rows = emptyList()
        old.forEach(tileRecycler)
    }

    private fun configureTile(uo: TileGrid, mk: ScopeNode): TileGrid {
        // For example, a node with depth 0 gets the id copy-1.
        uo.id = "copy-"+(mk.depth + 1)
        uo.styleClass += "dashboard-table-copy"

        // a tile with a relatively sized track fills the visible height of the scroll pane
        if (uo.model.rows.any { it.unit is RelativeSize }) {
            uo.minHeightProperty().bind(heightBinding)
            uo.prefHeightProperty().bind(heightBinding)
        }

        return uo
    }

    private fun createMessage(s: String, vararg ss: String) = messages.label(s, *ss).apply {
        isMnemonicParsing = false
        isWrapText = true
        padding = Insets(4.0)
        styleClass += "text-muted"
    }

    companion object
}
