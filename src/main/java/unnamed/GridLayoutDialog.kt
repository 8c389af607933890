/*
 * Builds a dialog around a dashboard tile grid whose "nested" tile holds a second, smaller tile
 * grid, with a toolbar that toggles editing, gestures and an automatic layout mode on the outer
 * grid. Each grid has its own TileGridCallbacks, which give the dialog's innerPane to the "nested"
 * tile and a colored card to every other tile. The dump button computes both grids for a 595 by
 * 842 page and writes each tile's bounds into a read-only text area. The callbacks also use that
 * text area as an event log.
 */
package unnamed

import javafx.beans.binding.Bindings
import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.ToolBar
import javafx.scene.layout.BorderPane
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane
import javafx.stage.Window

class GridLayoutDialog(window: Window) : BaseDialog(window) {
    private val dumpArea = rx.textArea("dumpArea")
    private var colorIndex = 0
    private val innerTiles = TileGridCallbacks(this, "inner")
    /**
     * Declared before outerPane, so innerPane already exists whenever the outer callbacks hand it
     * out for the "nested" tile; the callbacks' grid is set inside apply, before any menu action
     * can use it.
     */
    internal val innerPane = TileGrid(innerGridSpec(), innerTileList(), innerTiles).apply {
        padding = Insets(8.0)
        innerTiles.grid = this
    }
    private val outerTiles = TileGridCallbacks(this, "outer")
    private val outerPane = TileGrid(outerGridSpec(), outerTileList(), outerTiles).also {
        outerTiles.grid = it
    }

    override fun createContentPane(): Node {
        dumpArea.isEditable = false
        dumpArea.prefRowCount = 7

        val editLayout = rx.toggleButton("editLayout").apply {
            // The binding is bidirectional, so pressing the button and changing the pane's
            // mouseTransparent property elsewhere keep each other in sync. The text binding below
            // relabels the button on each change.
            selectedProperty().bindBidirectional(outerPane.mouseTransparentProperty)
            textProperty().bind(Bindings.createStringBinding(
                { editButtonText() },
                outerPane.mouseTransparentProperty
            ))
        }
        // Runs on every change but shows the tip only when editing turns on, not when it turns
        // off.
        outerPane.mouseTransparentProperty.addListener { _, _, editing ->
            if (editing) TipBubble(rx, "bubbleSheetEdit").showNear(outerPane)
        }

        val advancedGestures = rx.toggleButton("advancedGestures").apply {
            selectedProperty().bindBidirectional(outerPane.suspendedProperty)
        }

        val autoGrid = rx.toggleButton("autoGrid").apply {
            // Turning the toggle off sets NoneOption rather than restoring whatever layout mode
            // was set before.
            selectedProperty().addListener { _, _, on ->
                outerPane.layoutMode = if (on) AutoGrid(cols = 3, aspectWidth = 220.0, aspectHeight = 150.0) else NoneOption
            }
        }

        val dump = rx.button("dumpLayout") { showLayoutDump() }
        val highlight = rx.button("highlightFirst") { highlightFirstTile() }
        val tools = ToolBar(editLayout, advancedGestures, autoGrid, dump, highlight)

        val content = BorderPane(outerPane)
        BorderPane.setMargin(outerPane, Insets(7.0, 0.0, 7.0, 0.0))
        content.top = tools
        content.bottom = dumpArea

        content.setPrefSize(980.0, 700.0)
        return content
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    /** Text dump of the outer grid's A4 geometry and every tile's bounds. */
    private fun layoutDumpText(): String {
        val outer = outerPane.layout.computeLayout(595.0, 842.0)
        return buildList {
            add("A4 595 x 842")
            add("columns: ${outer.xSizes.joinToString { "%.1f".format(it) }}")
            add("rows: ${outer.ySizes.joinToString { "%.1f".format(it) }}")
            // tiles of the inner grid are indented
            val seeded = innerPane.tileSpecs.map { it.key }.toSet()
            // tileBounds is built with buildMap, which keeps insertion order, so each inner tile's
            // row follows the "nested" row it sits in.
            for ((key, bounds) in tileBounds()) {
                if (key in seeded) add("  " + formatRow(key, bounds)) else add(formatRow(key, bounds))
            }
        }.joinToString("\n")
    }

    /** Every placed tile's bounds in one flat map, nested tiles offset by their field's position. */
    fun tileBounds(): Map<String, GridBounds> {
        val outerLayout = outerPane.layout
        // The grids are computed for the fixed 595 by 842 page, not for the pane's current size on
        // screen.
        val outer = outerLayout.computeLayout(595.0, 842.0)
        return buildMap {
            for (tile in outerLayout.tiles) {
                val bounds = outer.boundsOf(tile)
                put(tile.key, bounds)
                // Only the tile keyed "nested" gets the inner grid's tiles merged in. If an inner
                // key equals an outer key, putAll overwrites the outer entry.
                if (tile.key == "nested") putAll(nestedBounds(bounds))
            }
        }
    }

    /** The nested grid's own tiles, placed inside the "nested" tile just computed above. */
    private fun nestedBounds(outerBounds: GridBounds): Map<String, GridBounds> {
        // The offsets come from the live scene graph, so the dialog must already be shown and laid
        // out. Otherwise innerPane has no Region parent and error throws IllegalStateException.
        val parent = innerPane.parent as? Region ?: error("the A4 dump needs the dialog laid out, with the inner grid pane inside its tile's card")
        // innerPane's distances to the edges of its parent, plus the pane's own insets
        val left = innerPane.layoutX
        val top = innerPane.layoutY
        val right = parent.width - innerPane.layoutX - innerPane.width
        val bottom = parent.height - innerPane.layoutY - innerPane.height
        val padding = innerPane.insets
        // Example: the "nested" tile is 300 wide and innerPane fills its card (left 0, right 0)
        // with 8 padding. Then fx is 8, and the inner grid is computed for 300 - 8 - 0 - 8 = 284
        // of width.
        val fx = left + padding.left
        val fy = top + padding.top
        val innerLayout = innerPane.layout
        val inner = innerLayout.computeLayout(
            outerBounds.width - fx - right - padding.right,
            outerBounds.height - fy - bottom - padding.bottom
        )
        return innerLayout.tiles.associate { tile ->
            val b = inner.boundsOf(tile)
            // Inner bounds are relative to the inner content area, so they are shifted by the
            // tile's origin plus fx and fy; width and height are kept.
            tile.key to GridBounds(outerBounds.x + fx + b.x, outerBounds.y + fy + b.y, b.width, b.height)
        }
    }

    /**
     * The key is left-aligned and padded to 12 characters so that the coordinate columns line up.
     */
    private fun formatRow(key: String, bounds: GridBounds) =
        "%-12s x=%.1f y=%.1f w=%.1f h=%.1f".format(key, bounds.x, bounds.y, bounds.width, bounds.height)

    internal fun appendLine(text: String) = dumpArea.appendText("$text\n")

    /**
     * Four RelativeSize(1.0) columns, and a fixed 110 first row above two RelativeSize(1.0) rows,
     * with a gap of 10.
     */
    private fun outerGridSpec() = DashboardGrid(
        columns = MutableList(4) { TrackSize(RelativeSize(1.0)) },
        rows = mutableListOf(
            TrackSize(FixedSize2(110.0)),
            TrackSize(RelativeSize(1.0)),
            TrackSize(RelativeSize(1.0))
        ),
        gap = 10.0
    )

    /**
     * "nested" covers columns 0-1 of rows 1-2, and row 2, column 3 has no tile.
     */
    private fun outerTileList() = listOf(
        GridTile("kpi-1", row = 0, column = 0),
        GridTile("kpi-2", row = 0, column = 1),
        GridTile("kpi-3", row = 0, column = 2),
        GridTile("kpi-4", row = 0, column = 3),
        GridTile("nested", row = 1, column = 0, columnSpan = 2, rowSpan = 2),
        GridTile("chart-bar", row = 1, column = 2),
        GridTile("chart-donut", row = 1, column = 3),
        GridTile("chart-stack", row = 2, column = 2)
    )

    private fun innerGridSpec() = DashboardGrid(
        columns = MutableList(2) { TrackSize(RelativeSize(1.0)) },
        rows = MutableList(2) { TrackSize(RelativeSize(1.0)) },
        gap = 6.0
    )

    private fun innerTileList() = listOf(
        GridTile("inner-1", row = 0, column = 0),
        GridTile("inner-2", row = 0, column = 1),
        GridTile("inner-3", row = 1, column = 0)
    )

    /**
     * Cycles through cardColors. The fifth card gets colorIndex 4, and 4 % 4 = 0 picks the first
     * color again. The counter is shared by both grids' cards.
     */
    internal fun nextCardPane() = StackPane().apply {
        style = "-fx-background-color: ${cardColors[colorIndex % cardColors.size]}; -fx-background-radius: 8px;"
        colorIndex += 1
    }

    private fun editButtonText(): String {
        // The property holds a Boolean, so the two branches cover every case.
        return when (outerPane.mouseTransparentProperty.get()) {
            true -> rx.getString("doneLayout.text")
            false -> rx.getString("editLayout.text")
        }
    }

    private fun showLayoutDump() {
        dumpArea.text = layoutDumpText()
    }

    private fun highlightFirstTile() {
        // Does nothing when the outer grid has no tiles.
        outerPane.tileSpecs.firstOrNull()?.also { outerPane.beginGesture(it.key) }
    }

    companion object {
        private val cardColors = listOf(
            "rgba(53, 182, 182, 0.30)",
            "rgba(124, 186, 229, 0.30)",
            "rgba(168, 196, 150, 0.30)",
            "rgba(217, 160, 91, 0.30)"
        )
    }
}
