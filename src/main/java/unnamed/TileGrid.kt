package unnamed

import java.util.ArrayList
import java.util.HashSet
import javafx.beans.property.BooleanProperty
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ObservableValue
import javafx.geometry.BoundingBox
import javafx.geometry.Bounds
import javafx.geometry.Orientation
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Parent
import javafx.scene.layout.ColumnConstraints
import javafx.scene.layout.GridPane
import javafx.scene.layout.RowConstraints
import kotlin.math.max

class TileGrid(
    val model: DashboardGrid,
    tiles: List<GridTile>,
    val tileHandler: TileHandler,
) : GridPane() {
    val mouseTransparentProperty: BooleanProperty = SimpleBooleanProperty(false)
    val suspendedProperty: BooleanProperty = SimpleBooleanProperty(true)
    val isGestureEditing: Boolean get() = gesture.isActive
    var layoutMode: GridSize
        get() = model.resizePolicy
        set(value) {
            checkNotGesturing("the layout mode cannot change")
            model.resizePolicy = value
            refreshLayout()
        }

    // the mouse editing session of this grid
    internal val gesture = EditableGrid2(this)

    // the last computed layout, set on each layout pass
    var layoutResult: GridSnapshot? = null
        private set

    // the layout mode that was last written to the tiles
    private var activeLayoutMode: GridSize = model.resizePolicy

    // sub-grids directly inside [this], collected when the tile set changes
    var subGrids: List<TileGrid> = emptyList()
        private set

    // the grid this grid is nested in, null for the root grid
    private var parentGrid: TileGrid? = null

    private fun onEditingChanged(value: ObservableValue<out Boolean>, old: Boolean, editing: Boolean) {
        for (tile in tileNodes) {
            tile.isMouseTransparent = editing
        }
        isFocusTraversable = editing
        for (sub in subGrids) {
            sub.mouseTransparentProperty.set(editing)
        }
        if (editing) {
            // The edit panes go right after the tile nodes, so they sit above every tile and take
            // the mouse input.
            children.addAll(findInsertIndex(), listOf(gesture.interactionPane, gesture.overlayPane))
            // Only the root grid shows the hint; nested grids share the root's edit session.
            gesture.hintVisible = parentGrid == null
            gesture.refresh()
            requestFocus()
        } else {
            gesture.clearHover()
            children.removeAll(gesture.interactionPane, gesture.overlayPane)
        }
        requestLayout()
    }

    init {
        styleClass.add("editable-grid-pane")
        mouseTransparentProperty.addListener(::onEditingChanged)
        suspendedProperty.addListener { value, old, suspended ->
            subGrids.forEach { it.suspendedProperty.set(suspended) }
            requestLayout()
        }
        gesture.reset()
        writeLayout(TileGrid2(model, tiles.toMutableList()))
    }

    /**
     * The current layout, rebuilt from the pane's tiles in their tile order.
     */
    val layout: TileGrid2
        get() {
            // Children order is not tile order, since new tiles are inserted before the edit
            // panes, so the nodes are sorted by their stored order.
            val ordered = tileNodes.sortedBy { it.tileIndex }
            return TileGrid2(model, ordered.map { it.getSpec() }.toMutableList())
        }

    /**
     * The tile specs of the current layout, in tile order.
     */
    val tileSpecs: List<GridTile>
        get() = layout.tiles.toList()

    /**
     * The spec of the tile [id] in the current layout.
     */
    fun findTileSpec(id: String): GridTile = layout.getTileById(id)

    /**
     * Adds [tile] to the layout and applies it.
     *
     * @throws IllegalStateException when a mouse gesture edits the grid
     */
    fun addTile(tile: GridTile) {
        checkNotGesturing("tile ${tile.key} cannot be added")
        // Edits go to a fresh copy built from the nodes, then the whole copy is written back.
        val layout = layout
        layout.addTile(tile)
        applyLayout(layout)
    }

    /**
     * Removes the tile [id] from the layout and applies it.
     *
     * @throws IllegalStateException when a mouse gesture edits the grid
     */
    fun removeTile(id: String) {
        checkNotGesturing("tile $id cannot be removed")
        val layout = layout
        layout.tiles.remove(layout.getTileById(id))
        applyLayout(layout)
    }

    /**
     * Applies an edited [layout] to the pane: writes its cells to the tiles and requests a layout pass.
     *
     * @throws IllegalArgumentException when [layout] holds other tracks than this pane's [model] does
     */
    fun writeLayout(layout: TileGrid2) {
        // Identity, not equality: the layout must be built on this very model.
        require(layout.trackSpec === model) {
            "the layout to write holds other tracks than this pane's"
        }
        activeLayoutMode = model.resizePolicy
        val runtime = activeLayoutMode is AutoGrid

        val childrenByKey = tileNodes.associateBy { it.tileId }
        var specChanged = false
        layout.tiles.forEachIndexed { index, tile ->
            val child = childrenByKey[tile.key] ?: createChild(tile).also { specChanged = true }
            child.tileIndex = index
            // In auto layout the tile keeps a copy of its spec for the layout pass to place; in
            // the other modes its cell is set now from the spec.
            if (runtime) {
                child.setPendingSpec(tile.copy())
            } else {
                child.setPendingSpec(null)
                moveTo(child, tile.row, tile.column, tile.rowSpan, tile.columnSpan)
            }
        }
        // Nodes whose key is no longer in the layout are removed after all tiles are placed.
        val keys = layout.tiles.mapTo(HashSet()) { it.key }
        for ((key, tile) in childrenByKey) {
            if (key !in keys) {
                children.remove(tile)
                specChanged = true
            }
        }
        if (specChanged) {
            // the tile set changed: collect the grids nested in the tiles again
            val childGrids = ArrayList<TileGrid>()
            for (tileNode in tileNodes) {
                findGridIn(tileNode.content)?.let(childGrids::add)
            }
            subGrids = childGrids
            // Each nested grid is linked to this grid and takes its suspended and editing state at
            // once, since listeners only forward later changes.
            this.subGrids.forEach { sub ->
                sub.parentGrid = this
                // a nested grid takes over the enclosing grid's edit state
                sub.gesture.hintVisible = false
                sub.suspendedProperty.set(suspendedProperty.get())
                sub.mouseTransparentProperty.set(mouseTransparentProperty.get())
            }
        }
        requestLayout()
    }

    private fun refreshLayout() {
        val layout = layout
        writeLayout(layout)
        gesture.refresh()
    }

    /**
     * Replaces the layout with the edited [layout] and refreshes the view.
     *
     * @throws IllegalArgumentException when [layout] holds other tracks than this pane's [model] does
     */
    fun applyLayout(layout: TileGrid2) {
        writeLayout(layout)
        refresh()
    }

    /**
     * Refreshes the interaction surface and notifies the tile handler.
     */
    fun refresh() {
        gesture.refresh()
        tileHandler.onRefresh()
    }

    /**
     * The tile node holding the tile [id], or null when the grid does not hold the tile.
     */
    fun findTileNode(id: String): EditableGridTile? {
        for (child in tileNodes)
            if (child.tileId == id)
                return child
        return null
    }

    private fun createChild(tile: GridTile): EditableGridTile {
        val editableNode = EditableGridTile(tile, tileHandler, tileHandler.createTile(tile))
        editableNode.isMouseTransparent = mouseTransparentProperty.get()
        // A new node takes the current highlight, so a tile re-created while selected stays
        // marked.
        editableNode.pseudoClassStateChanged(EditedPseudoClasses.editedPseudoClass, tile.key == selectedTile)
        children.add(findInsertIndex(), editableNode)
        return editableNode
    }

    /**
     * @throws IllegalStateException when a mouse gesture edits the grid
     */
    private fun checkNotGesturing(what: String) {
        check(!isGestureEditing) { "$what while a mouse gesture edits the grid" }
    }

    /**
     * The root of the grid nesting this grid lives in, itself when it is the root.
     */
    val rootGrid: TileGrid
        get() = parentGrid?.rootGrid ?: this

    /**
     * Whether the scene point lies in this grid and, for a nested grid, inside the tile node wrapping it.
     */
    fun containsSceneCoords(sceneX: Double, sceneY: Double): Boolean {
        val lp = sceneToLocal(sceneX, sceneY) ?: return false
        if (!contains(lp)) {
            return false
        }
        // the tile node wrapping this grid
        val node = findOwnTileNode() ?: return true // the root grid holds anything inside
        val np = node.sceneToLocal(sceneX, sceneY) ?: return false
        return node.layoutBounds.contains(np)
    }

    private fun findOwnTileNode(): EditableGridTile? {
        // The root grid has no wrapping tile, even when an EditableGridTile is an ancestor.
        parentGrid ?: return null
        var parent = getParent()
        while (parent != null) {
            if (parent is EditableGridTile) return parent
            parent = parent.parent
        }
        return null
    }

    private fun findGridIn(node: Node): TileGrid? {
        if (node is TileGrid) return node
        if (node is Parent) for (child in node.childrenUnmodifiable) {
            findGridIn(child)?.let { return it }
        }
        return null
    }

    val editedSelection: String? get() = gesture.selectedId

    /**
     * Whether the grid holds the tile [id].
     */
    fun hasTile(id: String): Boolean {
        for (child in tileNodes)
            if (child.tileId == id)
                return true
        return false
    }

    /**
     * Opens the editing of the tile [id] in the grid.
     *
     * @throws IllegalStateException when the grid holds no such tile
     */
    fun editTile(id: String) {
        val child = findTileNode(id) ?: error("grid '${this.id}' holds no tile '$id'")
        tileHandler.onTileEdited(child.getSpec())
    }

    /**
     * Deletes the tile [id] from the grid.
     */
    fun deleteTile(id: String) {
        // Looking up the spec first fails for an unknown id before the gesture deletes anything.
        findTileSpec(id)
        gesture.deleteCell(id)
    }

    /**
     * The bounds of [tile] in scene coordinates, or null before the first layout pass.
     */
    fun getTileBounds(tile: GridTile): Bounds? {
        val result = layoutResult ?: return null
        val local = result.xLayout.boundsOf(tile)
        val inPane = BoundingBox(
            result.originX + local.x, result.originY + local.y,
            local.width, local.height,
        )
        return localToScene(inPane)
    }

    private var selectedTile: String? = null

    /** Marks the tile [name] as the selected node's, and no other; null marks none. */
    fun setSelectionName(name: String?) {
        selectedTile = name
        for (node in tileNodes) node.pseudoClassStateChanged(EditedPseudoClasses.editedPseudoClass, node.tileId == name)
    }

    /** Draws the eye to the tile [id]: the grid flashes its cell. */
    fun beginGesture(id: String) {
        gesture.flashCell(id)
    }

    override fun layoutChildren() {
        val slotX = snapSpaceX(insets.left)
        val slotY = snapSpaceY(insets.top)
        val slotW = snapSizeX(width - insets.left - insets.right)
        val slotH = snapSizeY(height - insets.top - insets.bottom)

        // the layout mode changed since the tiles were last written
        if (layoutMode !== activeLayoutMode) {
            refreshLayout()
        }

        val xLayout = layout
        val xLayoutResult = xLayout.computeLayout(slotW, slotH)
        val layout = snapLayout(xLayoutResult)
        applyConstraints(layout)
        hgap = model.gap
        vgap = model.gap
        alignment = Pos.TOP_LEFT
        for (node in tileNodes) {
            val cell = layout.findCell(node.tileId)
            if (cell != null) {
                // Every tile takes a single cell here; the track sizes already come from the
                // computed layout, so spans from the written specs are overridden each pass.
                moveTo(node, cell.row, cell.column, 1, 1)
            }
        }

        layoutResult = GridSnapshot(layout, xLayoutResult, slotX, slotY, slotW, slotH)

        // The constraints and cells must be set before the GridPane lays out its children, or this
        // pass would use the previous track sizes.
        super.layoutChildren()

        // The edit panes are sized over the whole pane only while editing, the only time they are
        // children.
        if (mouseTransparentProperty.get()) {
            gesture.interactionPane.resizeRelocate(0.0, 0.0, width, height)
            gesture.overlayPane.resizeRelocate(0.0, 0.0, width, height)
            gesture.relayout(xLayout)
        }
    }

    /**
     * Snaps a pixel layout to the device pixel grid.
     *
     * Each track starts where the previous one ended plus the snapped gap,
     * so rounding neither opens nor overlaps tracks.
     */
    fun snapLayout(layout: GridLayout): GridLayout {
        val columns = snapAxis(layout.xStarts, layout.xSizes, snapSpaceX(model.gap)) { snapPositionX(it) }
        val rows = snapAxis(layout.yStarts, layout.ySizes, snapSpaceY(model.gap)) { snapPositionY(it) }
        return GridLayout(columns.offsets, columns.sizes, rows.offsets, rows.sizes, layout.namedCells)
    }

    private fun snapAxis(
        offsets: DoubleArray, sizes: DoubleArray, gap: Double,
        snap: (Double) -> Double,
    ): TrackSpans {
        val snappedOffsets = DoubleArray(offsets.size)
        val snappedSizes = DoubleArray(sizes.size)
        var cursor = 0.0
        for (i in offsets.indices) {
            // The snapped end never falls behind the cursor, so a track that rounding would pull
            // back gets size zero instead of a negative size.
            val end = max(cursor, snap(offsets[i] + sizes[i]))
            // Each track starts at the cursor rather than at its own snapped offset, so tracks
            // stay gap-apart and never overlap or leave slivers after rounding.
            snappedOffsets[i] = cursor
            snappedSizes[i] = snap(end - cursor)
            // The cursor moves past the snapped track and the snapped gap; for example, with a gap
            // of 8 and a first track ending at 100.4 snapped to 100, the next track starts at 108.
            cursor = snap(cursor + snappedSizes[i] + gap)
        }
        return TrackSpans(snappedOffsets, snappedSizes)
    }

    private fun applyConstraints(layout: GridLayout) {
        val colWidths = layout.xSizes
        // Surplus constraints are dropped and missing ones added so the counts match the layout's
        // tracks exactly.
        if (columnConstraints.size > colWidths.size) {
            columnConstraints.remove(colWidths.size, columnConstraints.size)
        }
        while (columnConstraints.size < colWidths.size) {
            columnConstraints.add(ColumnConstraints())
        }
        for (i in colWidths.indices) {
            val width = colWidths[i]
            with(columnConstraints[i]) {
                // Equal min, pref and max pin each track to its computed size, and the cleared
                // percent and grow settings keep GridPane from resizing it.
                minWidth = width
                prefWidth = width
                maxWidth = width
                percentWidth = -1.0
                hgrow = null
                isFillWidth = true
                halignment = null
            }
        }

        val rowHeights = layout.ySizes
        if (rowConstraints.size > rowHeights.size) {
            rowConstraints.remove(rowHeights.size, rowConstraints.size)
        }
        while (rowConstraints.size < rowHeights.size) {
            rowConstraints.add(RowConstraints())
        }
        for (i in rowHeights.indices) {
            val height = rowHeights[i]
            with(rowConstraints[i]) {
                minHeight = height
                prefHeight = height
                maxHeight = height
                percentHeight = -1.0
                vgrow = null
                isFillHeight = true
                valignment = null
            }
        }
    }

    /**
     * Sets the tile's grid cell, touching only the constraints that changed.
     */
    private fun moveTo(child: EditableGridTile, row: Int, column: Int, rowSpan: Int, columnSpan: Int) {
        // Only changed values are set, since each setter changes the node's properties and would
        // request another layout pass.
        if (GridPane.getRowIndex(child) != row) {
            GridPane.setRowIndex(child, row)
        }
        if (GridPane.getColumnIndex(child) != column) {
            GridPane.setColumnIndex(child, column)
        }
        if (GridPane.getRowSpan(child) != rowSpan) {
            GridPane.setRowSpan(child, rowSpan)
        }
        if (GridPane.getColumnSpan(child) != columnSpan) {
            GridPane.setColumnSpan(child, columnSpan)
        }
    }

    // the index of the first child that is not a tile node, so tiles stay below the edit panes
    private fun findInsertIndex(): Int {
        var index = 0
        val size: Int = children.size
        // Tile nodes are kept first among the children, so the first other child marks the insert
        // point; with no other children it is the children count.
        while (index < size && children[index] is EditableGridTile)
            index++
        return index
    }

    protected override fun computeMinWidth(height: Double): Double {
        return insets.left + model.totalWidth + insets.right
    }

    protected override fun computeMinHeight(width: Double): Double {
        // The height depends on the width given, which matches the horizontal content bias in auto
        // layout.
        val slotWidth = width - insets.left - insets.right
        return insets.top + layout.measureSize(slotWidth) + insets.bottom
    }

    protected override fun computePrefWidth(height: Double): Double = computeMinWidth(height)

    protected override fun computePrefHeight(width: Double): Double = computeMinHeight(width)

    override fun getContentBias(): Orientation? {
        // Auto layout wraps tiles by width, so the parent must give a width before asking for a
        // height.
        return if (layoutMode is AutoGrid) Orientation.HORIZONTAL else super.getContentBias()
    }

    // only the tile nodes: the interaction surface and the overlay pane are not tiles
    val tileNodes: List<EditableGridTile>
        get() = children.filterIsInstance<EditableGridTile>()

    /**
     * Highlights the tile [id] as edited; null clears the highlight.
     *
     * @throws IllegalStateException when the grid holds no such tile
     */
    fun setSelectedTile(id: String?) {
        if (id != null) {
            // A null id clears every highlight without a check.
            check(hasTile(id)) { "grid '${this.id}' holds no tile '$id'" }
        }
        selectedTile = id
        // CSS styling by an edited pseudo class on each tile node
        for (tile in tileNodes) {
            tile.pseudoClassStateChanged(EditedPseudoClasses.editedPseudoClass, tile.tileId == id)
        }
    }
}
