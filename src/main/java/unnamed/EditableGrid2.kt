/*
 * Provides the editing layer of one tile grid: it turns pointer and key input over the host into
 * selection, track resizing, tile resizing, tile reordering, marquee selection and context-menu
 * edits. Input arrives on interactionPane and is resolved in a fixed priority order: nested child
 * grids, then resize handles, then track boundaries, then tiles and empty cells. Each gesture is
 * held as a SelectionShape in dragState, created on press, advanced on drag and finished on
 * release. While a drag runs, changes are written live to the host layout, and host.refresh()
 * finalizes them. Overlay nodes such as grid lines, the grip, the marquee, the hints and the size
 * chip are placed by hand from the host's current layoutResult, whenever relayout or a pointer
 * event asks for it.
 */
package unnamed

import javafx.animation.FadeTransition
import javafx.css.PseudoClass
import javafx.geometry.Point2D
import javafx.scene.Cursor
import javafx.scene.control.ContextMenu
import javafx.scene.control.Label
import javafx.scene.control.MenuItem
import javafx.scene.control.SeparatorMenuItem
import javafx.scene.input.ContextMenuEvent
import javafx.scene.input.KeyCode
import javafx.scene.input.KeyEvent
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.Pane
import javafx.scene.layout.Region
import javafx.util.Duration
import kotlin.math.floor
import kotlin.math.hypot
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

/**
 * Mutable editing state for one grid level (the [host] grid or a nested child): selection,
 * hover, drag interactions, and the rendering of its own overlay nodes.
 */
internal class EditableGrid2(private val host: TileGrid) {

    /**
     * Holds the grid lines, the grip and the edit hint. It is unmanaged and mouse transparent, so
     * its children are drawn but never take input.
     */
    val overlayPane: Pane = NoLayoutPane().apply {
        isManaged = false
        isMouseTransparent = true
    }

    /** Receives pointer input while editing. */
    val interactionPane: Pane = NoLayoutPane().apply {
        isManaged = false
        isPickOnBounds = true
    }

    /**
     * Single-tile selection, kept apart from the marquee cell set. It is changed only through
     * setSelectedId, which keeps the "selected" pseudo class of the tile nodes in step.
     */
    var selectedId: String? = null
        private set
    // Cells selected by a marquee drag.
    private val selection = LinkedHashSet<GridCell>()
    /**
     * Resize handles for the selected tile. They are visible only when a tile is selected and the
     * grid is track based.
     */
    private val handles = createHandles()
    private val hoverHighlight = createOverlayRegion("editable-grid-cell-hover")
    private val marquee = createOverlayRegion("editable-grid-marquee")
    private val originGhost = createOverlayRegion("editable-grid-origin-ghost")
    private val grip = createOverlayRegion("editable-grid-grip")
    private val gridLines = mutableListOf<Region>()
    private val sizeChip = Label().apply {
        styleClass.add("editable-grid-size-chip")
        isVisible = false
        isMouseTransparent = true
    }
    private val editHint = Label().apply {
        styleClass.add("editable-grid-edit-hint")
        isVisible = false
        isMouseTransparent = true
    }
    // Add-hint handles on the empty positions of the track grid.
    private val cellHandles = mutableListOf<GridAddHint>()
    /**
     * The gesture in progress. It is null when idle, and most handlers refuse to start new work
     * while it is set.
     */
    private var dragState: SelectionShape? = null
    /**
     * The boundary whose lines and grip are currently shown, from hover or from a track resize.
     */
    private var lineDrag: ItemGroup2? = null
    /**
     * Pointer coordinate along the shown line (y for a vertical line, x for a horizontal one). The
     * grip uses it to find the segment it sits on.
     */
    private var pointerAxis = 0.0
    internal var hintVisible = false
    /**
     * Child grid that took the primary press. Drag and release events are forwarded to it until
     * release.
     */
    private var nestedGrid: EditableGrid2? = null
    /**
     * Child the pointer last hovered. Its hover chrome is cleared when the pointer moves
     * elsewhere.
     */
    private var hoverChild: EditableGrid2? = null
    /**
     * Add hint under the pointer at press time. Release compares it with the release position to
     * decide whether it was clicked.
     */
    private var hoveredHandle: GridAddHint? = null
    /**
     * Tile pressed without starting a track drag. Release turns it into a click callback if it is
     * still under the pointer.
     */
    private var pressedId: String? = null

    /**
     * True while this grid or the child it forwards a press to is in a gesture.
     */
    val isActive: Boolean
        get() = dragState != null || nestedGrid?.isActive == true

    /**
     * Track editing needs both the suspended flag and the NoneOption resize policy. Boundary hit
     * tests, point selection and the context menu depend on it.
     */
    private val canEditTracks: Boolean
        get() = host.suspendedProperty.get() && host.model.resizePolicy is NoneOption

    /**
     * Track based means the NoneOption policy. Any other policy is treated as flow mode, where
     * tiles are reordered by index instead of placed by row and column.
     */
    private val isTrackBased: Boolean
        get() = host.model.resizePolicy is NoneOption

    init {
        // Handles are added after the overlay regions, so they draw above the hover, marquee,
        // ghost and chip.
        overlayPane.children.addAll(grip, editHint)
        interactionPane.children.addAll(hoverHighlight, marquee, originGhost, sizeChip)
        interactionPane.children.addAll(handles)
        installHandlers()
    }

    /**
     * Routes every pointer gesture of interactionPane to the handlers below. Keys are taken from
     * the host, because the host is the node that receives focus on press.
     */
    fun installHandlers() {
        interactionPane.setOnMousePressed { onMousePressed(it) }
        interactionPane.setOnMouseDragged { onMouseDragged(it) }
        interactionPane.setOnMouseReleased { onMouseReleased(it) }
        interactionPane.setOnMouseClicked { onMouseClicked(it) }
        interactionPane.setOnMouseMoved { onMouseMoved(it) }
        interactionPane.setOnContextMenuRequested { onContextMenu(it) }
        interactionPane.setOnMouseExited { clearHover() }

        host.addEventHandler(KeyEvent.KEY_PRESSED) { onKeyPressed(it) }
    }

    fun setHintVisible(visible: Boolean) {
        hintVisible = visible
        // The hint stays hidden during a drag even when it is requested.
        editHint.isVisible = visible && dragState == null
    }

    fun refresh() {
        // The host's mouseTransparentProperty acts as the editing gate throughout this class.
        // Escape clears it on the root grid.
        if (!host.mouseTransparentProperty.get()) return
        // Drop a selection whose tile node no longer exists.
        if (selectedId != null && host.findTileNode(selectedId!!) == null) {
            setSelectedId(null)
        }
        // Order matters. Handle visibility and add hints are rebuilt for the current layout, and
        // requestLayout is called last so relayout places the new nodes.
        updateHandleVisibility()
        clearLineDrag()
        rebuildCellHandles()
        host.requestLayout()
    }

    /**
     * Ends any gesture as if it were released. A track resize is refreshed, and a tile drag is
     * committed only when its synchronizer has changes. All transient chrome and both selections
     * are then cleared.
     */
    fun reset() {
        when (val drag = dragState) {
            is TrackResizeDrag -> host.refresh()
            is CellResizeDrag -> commitIfNeeded(drag.synchronizer)
            is CellReorderDrag -> commitIfNeeded(drag.synchronizer)
            else -> Unit
        }
        dragState = null
        nestedGrid = null
        hoverChild = null
        hoveredHandle = null
        pressedId = null
        clearLineDrag()
        setHintVisible(false)
        sizeChip.isVisible = false
        originGhost.isVisible = false
        hoverHighlight.isVisible = false
        interactionPane.cursor = null
        setHandlesVisible(true)
        setSelectedId(null)
        clearSelection()
    }

    fun relayout(layout: TileGrid2) {
        // Without a computed layout there is nothing to position, and all overlay placement is
        // skipped.
        val snap = host.layoutResult ?: return
        layoutLines(snap)
        updateEditHint(snap)
        for (handle in cellHandles) {
            // Each add hint is inset 2px on every side. For example, a 100x60 cell gives a 96x56
            // hint.
            val bounds = snap.xLayout.rectangleOf(handle.row, handle.column, 1, 1)
            handle.resizeRelocate(
                snap.originX + bounds.x + 2, snap.originY + bounds.y + 2,
                bounds.width - 4, bounds.height - 4,
            )
        }
        // The layout argument is used only here, to find the selected tile when placing handles.
        positionHandles(snap, layout)
    }

    /** Briefly flashes the cell with [id]; pure feedback, no layout change. */
    fun flashCell(id: String) {
        val snap = host.layoutResult ?: return
        val tile = host.layout.findTileById(id) ?: return
        val bounds = snap.xLayout.boundsOf(tile)
        // The flash is outset 2px around the tile and added straight to the host's children, not
        // to the overlay. Each flash removes itself when finished.
        val flash = Region().apply {
            styleClass.add("editable-grid-highlight")
            isManaged = false
            isMouseTransparent = true
            resizeRelocate(
                snap.originX + bounds.x - 2, snap.originY + bounds.y - 2,
                bounds.width + 4, bounds.height + 4,
            )
        }
        host.children.add(flash)
        // Four auto-reversing cycles of 280ms fade 1.0 to 0.15 and back twice. The effect lasts
        // about 1.1s and ends fully opaque just before removal.
        FadeTransition(Duration.millis(280.0), flash).apply {
            fromValue = 1.0
            toValue = 0.15
            cycleCount = 4
            isAutoReverse = true
            setOnFinished { host.children.remove(flash) }
        }.play()
    }

    /** Deletes the tile [id] from the grid, once the handler accepts the changed layout. */
    fun deleteCell(id: String) {
        val grid = host.layout
        val tile = grid.findTileById(id) ?: return
        // The handler may veto the change. In that case the layout is left untouched.
        if (!host.tileHandler.canApplyLayout(listOf(tile))) return
        grid.removeTile(tile)
        host.applyLayout(grid)
    }

    fun deleteColumn(index: Int) {
        val affectedIds = host.layout.getColumnTiles(index)
        // The veto is asked only when the column holds tiles. Deleting an empty column always goes
        // ahead.
        if (affectedIds.isNotEmpty() && !host.tileHandler.canApplyLayout(affectedIds)) return
        val grid = host.layout
        grid.removeColumn(index)
        host.applyLayout(grid)
    }

    fun deleteRow(index: Int) {
        val affectedIds = host.layout.getRowTiles(index)
        if (affectedIds.isNotEmpty() && !host.tileHandler.canApplyLayout(affectedIds)) return
        val grid = host.layout
        grid.removeRow(index)
        host.applyLayout(grid)
    }

    private fun onMousePressed(event: MouseEvent) {
        // Only primary presses start gestures, and a press arriving mid-gesture is ignored.
        if (event.button != MouseButton.PRIMARY || dragState != null) return
        hoveredHandle = null
        pressedId = null
        val pos = toLocal(event)
        val handle = findHandle(pos)
        // A visible resize handle wins over nested grids. Children are hit-tested only when no
        // handle is under the pointer.
        nestedGrid = if (handle == null) findChildAt(event.sceneX, event.sceneY) else null
        // A child grid claims the press, so nested grids always operate first.
        nestedGrid?.let {
            setSelectedId(null)
            clearSelection()
            hoverHighlight.isVisible = false
            setHoverChild(it)
            it.onMousePressed(event)
            interactionPane.cursor = it.cursorAt(event.sceneX, event.sceneY)
            event.consume()
            return
        }
        host.requestFocus() // clicking or dragging gives the grid keyboard focus for shortcuts
        val snap = host.layoutResult ?: return
        val grid = host.layout
        val localX = pos.x - snap.originX
        val localY = pos.y - snap.originY

        // A local copy of the property, so the null check holds for the constructor call below.
        val selectedId = selectedId
        // A handle press begins a tile resize from a snapshot of the grid, which lets the drag be
        // recomputed against the starting state on each move.
        if (handle != null && selectedId != null) {
            dragState =
                CellResizeDrag(grid, grid.getTileById(selectedId), handle.row, handle.column, snap, grid.snapshot())
            setHandlesVisible(false)
            event.consume()
            return
        }
        // Column boundaries are tested before row boundaries, so a point near both resizes the
        // column.
        findColumnAt(snap, grid, localX, localY)?.let {
            startResize(true, it, pos, snap)
            event.consume()
            return
        }
        findRowAt(snap, grid, localX, localY)?.let {
            startResize(false, it, pos, snap)
            event.consume()
            return
        }

        clearLineDrag()
        val cell = snap.xLayout.cellAt(localX, localY)
        hoverHighlight.isVisible = false
        val tile = findCellAt(snap, grid, localX, localY)
        // Pressing empty space clears both selections. If track editing is allowed, it arms a
        // point selection that becomes a marquee after 4px of travel.
        if (tile == null) {
            setSelectedId(null)
            clearSelection()
            hoveredHandle = cellHandles.firstOrNull { it.isVisible && it.boundsInParent.contains(pos) }
            if (cell != null && canEditTracks) dragState = PointSelection(cell, pos.x, pos.y)
        } else {
            clearSelection()
            setSelectedId(tile.key)
            val dragCursor = canDragCell(tile, event.sceneX, event.sceneY)
            if (dragCursor) {
                pressedId = tile.key
                interactionPane.cursor = Cursor.MOVE
                // In a gap between cells, the nearest cell is used. The grab offset is clamped
                // into the tile's span. For example, grabbing column 5 of a tile at column 2 with
                // span 3 gives offset 2, not 3.
                val start = cell ?: snap.xLayout.nearestCell(localX, localY)
                dragState = CellMoveDrag(
                    tile.key, pos.x, pos.y,
                    (start.column - tile.column).coerceIn(0, tile.columnSpan - 1),
                    (start.row - tile.row).coerceIn(0, tile.rowSpan - 1),
                )
            } else if (findCellContent(tile, event.sceneX, event.sceneY) != null) {
                // Forward the press to a button of the cell's content under the pointer.
                val editor = host.findTileNode(tile.key)?.editor
                editor?.buttonAt(event.sceneX, event.sceneY)?.fire()
            } else {
                // Pressing a tile with no content under the pointer only records it. Release
                // decides whether that was a click.
                pressedId = tile.key
            }
        }
        event.consume()
    }

    // A cell can be dragged by its content wherever no button is under the pointer.
    private fun canDragCell(tile: GridTile, x: Double, y: Double): Boolean =
        findCellContent(tile, x, y)?.let { it.buttonAt(x, y) == null } ?: false

    /**
     * The tile's editor counts only when it contains the scene point.
     */
    private fun findCellContent(tile: GridTile, x: Double, y: Double): EditableGridTile2? =
        host.findTileNode(tile.key)?.editor?.takeIf { it.containsScenePoint(x, y) }

    private fun findHandle(point: Point2D): GridHandle? =
        handles.firstOrNull { it.isVisible && it.boundsInParent.contains(point) }

    /**
     * Used by a parent grid to copy this grid's cursor onto its own interaction pane. It falls
     * back to the current cursor when no handle is hit or the point cannot be converted.
     */
    private fun cursorAt(x: Double, y: Double): Cursor? {
        val pos = interactionPane.sceneToLocal(x, y) ?: return interactionPane.cursor
        return findHandle(pos)?.cursor ?: interactionPane.cursor
    }

    /**
     * Returns the first tile in list order whose bounds contain the point, so tile order decides
     * any overlap.
     */
    private fun findCellAt(snap: GridSnapshot, grid: TileGrid2, x: Double, y: Double): GridTile? =
        grid.tiles.firstOrNull { snap.xLayout.boundsOf(it).contains(x, y) }

    private fun startResize(columns: Boolean, index: Int, point: Point2D, snap: GridSnapshot) {
        // Both index and index + 1 are read, so the boundary must have a track on each side. The
        // starting units are captured so every move can restore them.
        val items = if (columns) host.model.columns else host.model.rows
        dragState = TrackResizeDrag(
            columns, index, point.x, point.y, snap.yLayout,
            items[index].unit, items[index + 1].unit,
        )
        interactionPane.cursor = if (columns) Cursor.H_RESIZE else Cursor.V_RESIZE
        startLineDrag(columns, index, if (columns) point.y else point.x)
        setLinesDragged(true)
        sizeChip.isVisible = true
        hoverHighlight.isVisible = false
        editHint.isVisible = false
        // Applying the start point at once fills the size chip before the first drag event.
        updateTrackResize(dragState!! as TrackResizeDrag, point)
    }

    private fun onMouseDragged(event: MouseEvent) {
        nestedGrid?.let {
            it.onMouseDragged(event)
            event.consume()
            return
        }
        val pos = toLocal(event)
        // Each gesture type advances here. Press-only states are upgraded to real drags once the
        // pointer has moved more than 4px.
        when (val state = dragState) {
            is TrackResizeDrag -> updateTrackResize(state, pos)
            is CellResizeDrag -> updateCellResize(state, pos)
            is CellMoveDrag -> {
                if (hypot(pos.x - state.startX, pos.y - state.startY) > 4) {
                    val snap = host.layoutResult ?: return
                    val grid = host.layout
                    val tile = grid.getTileById(state.key)
                    // The move becomes a reorder drag against a snapshot of the grid. The origin
                    // ghost marks where the tile started, in track mode only.
                    dragState =
                        CellReorderDrag(grid, tile, state.offsetColumn, state.offsetRow, snap, grid.snapshot())
                    if (isTrackBased) showOriginGhost(tile, snap)
                    setHandlesVisible(false)
                    updateCellReorder(dragState!! as CellReorderDrag, pos)
                }
            }
            is CellReorderDrag -> updateCellReorder(state, pos)
            is PointSelection -> {
                if (hypot(pos.x - state.x, pos.y - state.y) > 4) {
                    setSelectedId(null)
                    // Moving 4px from an empty-cell press drops the tile selection and anchors a
                    // marquee at the pressed cell.
                    dragState = RangeSelection(state.cell)
                    marquee.isVisible = true
                    updateMarquee(dragState!! as RangeSelection, pos)
                }
            }
            is RangeSelection -> updateMarquee(state, pos)
            // Grid settings are no gesture.
            is GridStyle, null -> Unit
        }
        // Events are consumed only while a gesture is active, so plain hover-drags can still
        // propagate.
        if (dragState != null) event.consume()
    }

    private fun onMouseReleased(event: MouseEvent) {
        nestedGrid?.let {
            // The forwarding link is cleared before the child handles the release, so the next
            // press starts fresh.
            nestedGrid = null
            it.onMouseReleased(event)
            interactionPane.cursor = it.cursorAt(event.sceneX, event.sceneY)
            event.consume()
            return
        }
        // The hovered handle and the pressed id are read and reset before the drag ends. The
        // callbacks at the bottom then run with this grid already idle.
        val drag = dragState
        val handle = hoveredHandle
        hoveredHandle = null
        val pressedId = pressedId
        this.pressedId = null
        when (drag) {
            is TrackResizeDrag -> {
                setLinesDragged(false)
                sizeChip.isVisible = false
                interactionPane.cursor = null
                // Track sizes were changed live during the drag, and the refresh finalizes them.
                host.refresh()
            }
            is CellResizeDrag -> commitIfNeeded(drag.synchronizer)
            is CellReorderDrag -> {
                originGhost.isVisible = false
                commitIfNeeded(drag.synchronizer)
            }
            is CellMoveDrag -> Unit // content press that never became a drag: a click
            is RangeSelection -> {
                // The marquee's cell range replaces the cell selection. The marquee region stays
                // visible to show it.
                selection.clear()
                selection.addAll(drag.cellsInRange())
            }
            is PointSelection, is GridStyle -> Unit
            null -> Unit
        }
        dragState = null
        setHandlesVisible(true)
        // Requesting layout lets relayout re-place handles, hints and the marquee after the drag
        // state is cleared.
        host.requestLayout()
        event.consume()
        if (handle != null && isHandleHit(handle, event, drag)) {
            host.tileHandler.onTileReordered(handle.column, handle.row)
        }
        if (pressedId != null) {
            // The tile is reported only if the release lands on the same tile that was pressed.
            findClickedCell(pressedId, event, drag)?.let { host.tileHandler.onTileAdded(it) }
        }
    }

    // A single click, not ending a marquee selection, that is still over the add hint.
    private fun isHandleHit(handle: GridAddHint, event: MouseEvent, drag: SelectionShape?): Boolean =
        isSingleClick(event) && drag !is RangeSelection && handle.boundsInParent.contains(toLocal(event))

    private fun findClickedCell(id: String, event: MouseEvent, drag: SelectionShape?): GridTile? {
        // A reorder drag is never a click, and neither is any release after pointer travel.
        if (!isSingleClick(event) || drag is CellReorderDrag) return null
        val snap = host.layoutResult ?: return null
        val pos = toLocal(event)
        return findCellAt(snap, host.layout, pos.x - snap.originX, pos.y - snap.originY)
            ?.takeIf { it.key == id }
    }

    private fun isSingleClick(event: MouseEvent): Boolean =
        event.clickCount == 1 && event.button == MouseButton.PRIMARY && event.isStillSincePress

    /**
     * Refreshes only when the drag actually changed the layout. A resize or reorder that returned
     * to its start costs nothing.
     */
    private fun commitIfNeeded(sync: TileSynchronizer) {
        if (sync.hasChanges()) host.refresh()
    }

    private fun onMouseClicked(event: MouseEvent) {
        // Double-clicking a tile hands it to the tile handler.
        if (event.button != MouseButton.PRIMARY || event.clickCount != 2 || !event.isStillSincePress) return
        event.consume()
        val pos = toLocal(event)
        // Double-clicks on a resize handle are ignored; child grids get theirs forwarded.
        if (findHandle(pos) != null) return
        val child = findChildAt(event.sceneX, event.sceneY)
        if (child != null) {
            child.onMouseClicked(event)
            return
        }
        val snap = host.layoutResult ?: return
        val grid = host.layout
        val localX = pos.x - snap.originX
        val localY = pos.y - snap.originY
        // Double-clicks on a track boundary do nothing, so they do not open the tile under the
        // boundary.
        if (findColumnAt(snap, grid, localX, localY) != null || findRowAt(snap, grid, localX, localY) != null) return
        val tile = findCellAt(snap, grid, localX, localY) ?: return
        // Double clicks on a button inside the tile's content are ignored.
        if (findCellContent(tile, event.sceneX, event.sceneY)?.buttonAt(event.sceneX, event.sceneY) == null) {
            host.tileHandler.onTileEdited(tile)
        }
    }

    private fun onMouseMoved(event: MouseEvent) {
        // Hover chrome is frozen during a gesture and inactive outside editing.
        if (dragState != null || !host.mouseTransparentProperty.get()) return
        // Nested grids are only hit-tested when no selection handle is under the pointer.
        val child = findHandle(toLocal(event))?.let { null } ?: findChildAt(event.sceneX, event.sceneY)
        // Setting the hover child first clears a previously hovered child when the pointer moves
        // to another child or back to this grid.
        setHoverChild(child)
        if (child != null) {
            hoverHighlight.isVisible = false
            clearLineDrag()
            child.onMouseMoved(event)
            interactionPane.cursor = child.cursorAt(event.sceneX, event.sceneY)
            return
        }
        val snap = host.layoutResult ?: return
        val grid = host.layout
        val pos = toLocal(event)
        val localX = pos.x - snap.originX
        val localY = pos.y - snap.originY
        val column = findColumnAt(snap, grid, localX, localY)
        val row = column?.let { null } ?: findRowAt(snap, grid, localX, localY)
        // A boundary under the pointer shows its lines and grip with a resize cursor. Otherwise
        // the move cursor appears only over draggable tile content.
        if (column != null) {
            interactionPane.cursor = Cursor.H_RESIZE
            startLineDrag(true, column, pos.y)
        } else if (row != null) {
            interactionPane.cursor = Cursor.V_RESIZE
            startLineDrag(false, row, pos.x)
        } else {
            val tile = findCellAt(snap, grid, localX, localY)
            interactionPane.cursor = if (tile != null && canDragCell(tile, event.sceneX, event.sceneY)) Cursor.MOVE else null
            clearLineDrag()
        }
        updateHighlight(snap, grid, localX, localY)
    }

    private fun updateHighlight(snap: GridSnapshot, grid: TileGrid2, x: Double, y: Double) {
        val cell = snap.xLayout.cellAt(x, y)
        val tile = findCellAt(snap, grid, x, y)
        // A tile's full bounds are preferred over its single cell, so a spanning tile is
        // highlighted whole. Empty positions highlight one cell.
        val bounds = when {
            tile != null -> snap.xLayout.boundsOf(tile)
            cell != null -> snap.xLayout.rectangleOf(cell.row, cell.column, 1, 1)
            else -> {
                hoverHighlight.isVisible = false
                return
            }
        }
        hoverHighlight.isVisible = true
        hoverHighlight.resizeRelocate(snap.originX + bounds.x, snap.originY + bounds.y, bounds.width, bounds.height)
    }

    /**
     * Falls back to the event's own local coordinates when the scene point cannot be converted.
     */
    private fun toLocal(event: MouseEvent): Point2D =
        interactionPane.sceneToLocal(event.sceneX, event.sceneY) ?: Point2D(event.x, event.y)

    private fun findChildAt(x: Double, y: Double): EditableGrid2? {
        // Only children that are in editing mode and contain the point qualify. The first match in
        // subGrids order wins.
        for (child in host.subGrids) {
            if (child.mouseTransparentProperty.get() && child.containsSceneCoords(x, y)) return child.gesture
        }
        return null
    }

    private fun setHoverChild(child: EditableGrid2?) {
        // Avoids clearing and resetting the same child on every move event.
        if (child == hoverChild) return
        clearHoverChild()
        hoverChild = child
    }

    private fun clearHoverChild() {
        hoverChild?.clearHover()
        hoverChild = null
    }

    internal fun clearHover() {
        clearHoverChild()
        clearLineDrag()
        hoverHighlight.isVisible = false
        interactionPane.cursor = null
    }

    private fun onKeyPressed(event: KeyEvent) {
        // Keys are ignored outside editing and during a gesture.
        if (!host.mouseTransparentProperty.get() || dragState != null) return
        when (event.code) {
            KeyCode.ESCAPE -> {
                // Escape leaves editing for the whole tree by clearing the flag on the root grid,
                // not just on this level.
                host.rootGrid.mouseTransparentProperty.set(false)
                event.consume()
            }
            KeyCode.BACK_SPACE, KeyCode.DELETE -> {
                removeSelectedCell()
                event.consume()
            }
            // Arrows move the selected tile; in flow mode they shift its list index instead.
            KeyCode.LEFT -> moveSelection(-1, 0, event)
            KeyCode.RIGHT -> moveSelection(1, 0, event)
            KeyCode.UP -> moveSelection(0, -1, event)
            KeyCode.DOWN -> moveSelection(0, 1, event)
            else -> Unit
        }
    }

    private fun onContextMenu(event: ContextMenuEvent) {
        findChildAt(event.sceneX, event.sceneY)?.let {
            it.onContextMenu(event)
            event.consume()
            return
        }
        // Only track-editable grids offer the menu, and only over a cell. Otherwise the request is
        // left unconsumed.
        if (!canEditTracks) return
        val snap = host.layoutResult ?: return
        val pos = interactionPane.sceneToLocal(event.sceneX, event.sceneY) ?: return
        val cell = snap.xLayout.cellAt(pos.x - snap.originX, pos.y - snap.originY) ?: return
        buildContextMenu(cell).show(interactionPane, event.screenX, event.screenY)
        event.consume()
    }

    fun buildContextMenu(cell: GridCell): ContextMenu {
        val grid = host.layout
        val tile = grid.findTileAt(cell.column, cell.row)
        val merge = createMenuItem("merge").apply {
            // Merging needs at least two marquee cells that the grid reports it can occupy. The
            // same check is repeated when the action runs.
            isDisable = selection.size < 2 || !grid.canOccupy(selection)
            setOnAction { mergeSelectedCells() }
        }
        val split = createMenuItem("split").apply {
            // Splitting is offered only for a tile spanning more than one cell.
            isDisable = tile == null || (tile.columnSpan == 1 && tile.rowSpan == 1)
            setOnAction { if (tile != null) shrinkCell(tile.key) }
        }
        val remove = createMenuItem("remove").apply {
            isDisable = tile == null
            setOnAction { if (tile != null) removeCell(tile.key) }
        }

        val insertColLeft = createMenuItem("insertColumnBefore").apply {
            setOnAction { insertColumn(cell.column) }
        }
        val insertColRight = createMenuItem("insertColumnAfter").apply {
            setOnAction { insertColumn(cell.column + 1) }
        }
        val deleteCol = createMenuItem("deleteColumn").apply {
            // The last remaining column or row cannot be deleted from the menu.
            isDisable = host.model.columns.size == 1
            setOnAction { deleteColumn(cell.column) }
        }

        val insertRowTop = createMenuItem("insertRowAbove").apply {
            setOnAction { insertRow(cell.row) }
        }
        val insertRowBottom = createMenuItem("insertRowBelow").apply {
            setOnAction { insertRow(cell.row + 1) }
        }
        val deleteRow = createMenuItem("deleteRow").apply {
            isDisable = host.model.rows.size == 1
            setOnAction { deleteRow(cell.row) }
        }

        val menu = ContextMenu()
        // Tile-specific actions come first, set off by a separator from the grid's own
        // structural operations.
        val specificItems = tile?.let { host.tileHandler.getTileControls(it) }.orEmpty()
        if (specificItems.isNotEmpty()) {
            menu.items.addAll(specificItems)
            menu.items.add(SeparatorMenuItem())
        }
        menu.items.addAll(
            merge, split, remove,
            SeparatorMenuItem(),
            insertColLeft, insertColRight, deleteCol,
            SeparatorMenuItem(),
            insertRowTop, insertRowBottom, deleteRow,
        )
        return menu
    }

    private fun insertColumn(index: Int) {
        val grid = host.layout
        grid.insertColumn(index)
        host.applyLayout(grid)
    }

    private fun insertRow(index: Int) {
        val grid = host.layout
        grid.insertRow(index)
        host.applyLayout(grid)
    }

    /**
     * The label comes from the bundle key "<key>.text", and the item id is the bare key.
     */
    private fun createMenuItem(key: String) = MenuItem(strings.getString("$key.text")).apply { id = key }

    private fun updateTrackResize(drag: TrackResizeDrag, pos: Point2D) {
        val snap = host.layoutResult ?: return
        val grid = host.model
        val items = if (drag.columns) grid.columns else grid.rows
        // Units are restored to their values at press time before each resize. Each move then
        // applies the total offset from the start point instead of adding up per-event steps.
        items[drag.index].unit = drag.firstUnit
        items[drag.index + 1].unit = drag.secondUnit

        val offset = if (drag.columns) pos.x - drag.startX else pos.y - drag.startY
        if (drag.columns) grid.resizeColumn(drag.index, offset, drag.layout)
        else grid.resizeRow(drag.index, offset, drag.layout)
        host.requestLayout()

        // Sizes are recomputed at the snapshot's dimensions so the chip and the lines reflect the
        // new track sizes before the host lays out again.
        val layout = host.layout.computeLayout(snap.width, snap.height)
        sizeChip.text = if (drag.columns) formatRange(items, drag.index, layout.xSizes, snap.width)
        else formatRange(items, drag.index, layout.ySizes, snap.height)
        pointerAxis = if (drag.columns) pos.y else pos.x
        // Lines are placed against a fresh snapshot built from the new layout, not against the
        // stale layoutResult.
        layoutLines(GridSnapshot(host.snapLayout(layout), layout, snap.originX, snap.originY, snap.width, snap.height))
        sizeChip.autosize()
        // The chip sits 14px right of and 28px above the pointer.
        sizeChip.relocate(pos.x + 14, pos.y - 28)
    }

    private fun updateCellResize(drag: CellResizeDrag, pos: Point2D) {
        drag.synchronizer.apply()
        val tile = drag.tile
        val pointer =
            drag.snapshot.xLayout.nearestCell(pos.x - drag.snapshot.originX, pos.y - drag.snapshot.originY)
        // The tile's origin never moves; only spans follow the pointer. A handle with column 0
        // keeps the column span. For example, a tile at column 2 dragged to column 4 gets span 3,
        // and dragged to column 1 it gets span 1.
        val columnSpan = if (drag.handleColumn > 0) max(1, pointer.column - tile.column + 1) else tile.columnSpan
        val rowSpan = if (drag.handleRow > 0) max(1, pointer.row - tile.row + 1) else tile.rowSpan
        drag.layout.placeTile(tile, tile.column, tile.row, columnSpan, rowSpan)
        host.writeLayout(drag.layout)
    }

    private fun updateCellReorder(drag: CellReorderDrag, pos: Point2D) {
        val tile = drag.tile
        if (!isTrackBased) {
            // Content reordering in flow mode: move to the slot under the pointer.
            reorderFlow(drag, pos)
            return
        }
        drag.synchronizer.apply()
        val pointer =
            drag.snapshot.xLayout.nearestCell(pos.x - drag.snapshot.originX, pos.y - drag.snapshot.originY)
        // Rows are only kept non-negative. Columns are clamped so the whole span fits. For
        // example, with 5 columns and span 2, the target column is limited to 0..3.
        val row = max(0, pointer.row - drag.offsetRow)
        val column = (pointer.column - drag.offsetColumn).coerceIn(0, host.model.columns.size - tile.columnSpan)
        drag.layout.placeTile(tile, column, row)
        host.writeLayout(drag.layout)
    }

    private fun reorderFlow(drag: CellReorderDrag, pos: Point2D) {
        val cell = drag.snapshot.xLayout.nearestCell(pos.x - drag.snapshot.originX, pos.y - drag.snapshot.originY)
        val columns = drag.snapshot.xLayout.xSizes.size
        // The nearest cell is turned into a list index row by row. For example, row 1, column 2
        // with 3 columns gives index 5, clamped to the last tile.
        val targetIndex = (cell.row * columns + cell.column).coerceIn(0, drag.layout.tiles.size - 1)
        // No write happens when the tile is already at that index, so hovering in place does not
        // rewrite the layout.
        if (drag.layout.tiles.indexOf(drag.tile) == targetIndex) return
        drag.layout.moveTile(drag.tile, targetIndex)
        host.writeLayout(drag.layout)
    }

    private fun showOriginGhost(tile: GridTile, snap: GridSnapshot) {
        val bounds = snap.xLayout.boundsOf(tile)
        originGhost.resizeRelocate(snap.originX + bounds.x, snap.originY + bounds.y, bounds.width, bounds.height)
        originGhost.isVisible = true
    }

    private fun setLinesDragged(dragged: Boolean) {
        for (line in gridLines) line.pseudoClassStateChanged(draggedPseudo, dragged)
        grip.pseudoClassStateChanged(draggedPseudo, dragged)
    }

    private fun startLineDrag(columns: Boolean, index: Int, pos: Double) {
        val current = lineDrag
        // Lines are rebuilt only when the orientation or the boundary changes. Moving along the
        // same boundary just updates pointerAxis.
        if (current == null || current.expanded != columns || current.index != index) {
            val grid = host.layout
            // A column boundary uses row breaks, and a row boundary uses column breaks. Each range
            // becomes one line segment.
            val items = if (columns) grid.getRowBreaks(index) else grid.getColumnBreaks(index)
            lineDrag = ItemGroup2(columns, index, items)
            setLineCount(items.size, columns)
        }
        pointerAxis = pos
        host.layoutResult?.let { layoutLines(it) }
    }

    private fun setLineCount(count: Int, columns: Boolean) {
        // Regions are reused. Extra ones are removed from the end, missing ones are appended, and
        // all are restyled so a change of orientation takes effect.
        while (gridLines.size > count) {
            overlayPane.children.remove(gridLines.removeAt(gridLines.lastIndex))
        }
        while (gridLines.size < count) {
            gridLines.add(Region().apply {
                isMouseTransparent = true
                overlayPane.children.add(this)
            })
        }
        val orientation = if (columns) "editable-grid-line-vertical" else "editable-grid-line-horizontal"
        for (line in gridLines) {
            line.styleClass.setAll("editable-grid-line", orientation)
        }
    }

    private fun layoutLines(snap: GridSnapshot) {
        val drag = lineDrag ?: return
        val layout = snap.xLayout
        // Each segment runs from the start of the first track in its range to the end of the last.
        // floor keeps the 1px line on a whole pixel.
        for ((segment, range) in drag.items.withIndex()) {
            val line = gridLines[segment]
            if (drag.expanded) {
                val x = snap.originX + layout.columnCenter(drag.index)
                val top = snap.originY + layout.yStarts[range.first]
                val bottom = snap.originY + layout.yStarts[range.last] + layout.ySizes[range.last]
                line.resizeRelocate(floor(x), top, 1.0, bottom - top)
            } else {
                val y = snap.originY + layout.rowCenter(drag.index)
                val left = snap.originX + layout.xStarts[range.first]
                val right = snap.originX + layout.xStarts[range.last] + layout.xSizes[range.last]
                line.resizeRelocate(left, floor(y), right - left, 1.0)
            }
        }
        updateGrip(snap, drag)
    }

    private fun updateGrip(snap: GridSnapshot, drag: ItemGroup2) {
        // The grip goes on the segment that contains pointerAxis and is hidden when the pointer
        // falls between segments.
        val line = gridLines.firstOrNull {
            if (drag.expanded) pointerAxis in it.layoutY..(it.layoutY + it.height)
            else pointerAxis in it.layoutX..(it.layoutX + it.width)
        }
        if (line == null) {
            grip.isVisible = false
            return
        }
        grip.isVisible = true
        if (drag.expanded) {
            // The 22px grip is kept 11px inside the segment ends. The max guards segments shorter
            // than 22px. For example, a segment at y 100 of height 50 with the pointer at 105
            // gives y 111, so the grip spans 100..122.
            val y = pointerAxis.coerceIn(line.layoutY + 11, max(line.layoutY + 11, line.layoutY + line.height - 11))
            grip.resizeRelocate(
                snap.originX + snap.xLayout.columnCenter(drag.index) - 2.5, y - 11, 5.0, 22.0,
            )
        } else {
            val x = pointerAxis.coerceIn(line.layoutX + 11, max(line.layoutX + 11, line.layoutX + line.width - 11))
            grip.resizeRelocate(
                x - 11, snap.originY + snap.xLayout.rowCenter(drag.index) - 2.5, 22.0, 5.0,
            )
        }
    }

    private fun updateEditHint(snap: GridSnapshot) {
        // Flow mode, track-editable and plain grids each get their own hint text from the bundle.
        editHint.text = when {
            !isTrackBased -> strings.getString("editHintFlow.text")
            canEditTracks -> strings.getString("editHintTracks.text")
            else -> strings.getString("editHint.text")
        }
        editHint.autosize()
        // The hint is hidden when it is wider than the grid. Otherwise it is centered
        // horizontally, 2px above the bottom edge.
        editHint.isVisible = hintVisible && dragState == null && editHint.width <= snap.width
        if (!editHint.isVisible) return
        editHint.relocate(
            snap.originX + (snap.width - editHint.width) / 2,
            snap.originY + snap.height - editHint.height - 2,
        )
    }

    private fun positionHandles(snap: GridSnapshot, layout: TileGrid2) {
        val selectedTile = selectedId?.let { layout.findTileById(it) }
        if (selectedTile != null) {
            val bounds = snap.xLayout.boundsOf(selectedTile)
            val left = snap.originX + bounds.x
            val top = snap.originY + bounds.y
            for (handle in handles) {
                // Handle rows and columns map -1 to the near edge, 1 to the far edge and anything
                // else to the middle. Each handle is a 7x7 square centered there.
                val centerX = when (handle.column) {
                    -1 -> left
                    1 -> left + bounds.width
                    else -> left + bounds.width / 2
                }
                val centerY = when (handle.row) {
                    -1 -> top
                    1 -> top + bounds.height
                    else -> top + bounds.height / 2
                }
                handle.resizeRelocate(centerX - 3.5, centerY - 3.5, 7.0, 7.0)
            }
        } else if (selection.isNotEmpty()) {
            val bounds = computeSelectionBounds(snap.xLayout)
            marquee.isVisible = true
            marquee.resizeRelocate(
                snap.originX + bounds.x, snap.originY + bounds.y,
                bounds.width, bounds.height,
            )
        }
    }

    /**
     * The selection must not be empty, since minOf throws on an empty set. The caller checks this.
     * For example, cells at (row 1, column 2) and (row 3, column 4) give a 3x3 rectangle at row 1,
     * column 2.
     */
    private fun computeSelectionBounds(layout: GridLayout): GridBounds {
        val row = selection.minOf { it.row }
        val column = selection.minOf { it.column }
        val rowSpan = selection.maxOf { it.row } - row + 1
        val columnSpan = selection.maxOf { it.column } - column + 1
        return layout.rectangleOf(row, column, rowSpan, columnSpan)
    }

    private fun updateMarquee(range: RangeSelection, pos: Point2D) {
        val snap = host.layoutResult ?: return
        // The anchor stays fixed at the pressed cell. The cursor follows the nearest cell, so the
        // rectangle can grow in any direction from the anchor.
        range.cursor = snap.xLayout.nearestCell(pos.x - snap.originX, pos.y - snap.originY)
        val minRow = min(range.anchor.row, range.cursor.row)
        val maxRow = max(range.anchor.row, range.cursor.row)
        val minColumn = min(range.anchor.column, range.cursor.column)
        val maxColumn = max(range.anchor.column, range.cursor.column)
        val bounds = snap.xLayout.rectangleOf(minRow, minColumn, maxRow - minRow + 1, maxColumn - minColumn + 1)
        marquee.resizeRelocate(snap.originX + bounds.x, snap.originY + bounds.y, bounds.width, bounds.height)
    }

    private fun findColumnAt(snap: GridSnapshot, grid: TileGrid2, x: Double, y: Double): Int? {
        // A boundary counts only within 3px, while tracks are editable, and with y inside the
        // grid.
        if (!canEditTracks || y < 0 || y > snap.height) return null
        val columnIndex = snap.xLayout.columnBoundaryAt(x, BOUNDARY_TOLERANCE) ?: return null
        val rowIndex = snap.xLayout.rowAt(y) ?: snap.xLayout.nearestRow(y)
        // The boundary is returned only if the row under the pointer, or the nearest row, falls in
        // one of its break ranges.
        val isSpanning = grid.getRowBreaks(columnIndex).any { rowIndex in it.first..it.last }
        return if (isSpanning) columnIndex else null
    }

    private fun findRowAt(snap: GridSnapshot, grid: TileGrid2, x: Double, y: Double): Int? {
        if (!canEditTracks || x < 0 || x > snap.width) return null
        val rowIndex = snap.xLayout.rowBoundaryAt(y, BOUNDARY_TOLERANCE) ?: return null
        val columnIndex = snap.xLayout.columnAt(x) ?: snap.xLayout.nearestColumn(x)
        val isSpanning = grid.getColumnBreaks(rowIndex).any { columnIndex in it.first..it.last }
        return if (isSpanning) rowIndex else null
    }

    private fun moveSelection(dx: Int, dy: Int, event: KeyEvent) {
        val tileId = selectedId ?: return
        val grid = host.layout
        val tile = grid.getTileById(tileId)
        if (!isTrackBased) {
            // Flow mode uses only the sign: left and up move the tile one index back, right and
            // down one forward. Moves past either end are dropped.
            val delta = if (dx + dy > 0) 1 else -1
            val target = grid.tiles.indexOf(tile) + delta
            if (target in grid.tiles.indices) {
                grid.moveTile(tile, target)
                host.applyLayout(grid)
            }
            event.consume()
            return
        }
        val column = tile.column + dx
        val row = tile.row + dy
        // The move is rejected if it would put the tile left of or above the origin, or past the
        // last column. Rows have no upper cap here. The key is consumed either way.
        if (column >= 0 && row >= 0 && column + tile.columnSpan <= host.model.columns.size) {
            grid.placeTile(tile, column, row)
            host.applyLayout(grid)
        }
        event.consume()
    }

    /** Selects the tile with [id] without dispatching to content. */
    fun select(id: String) {
        clearSelection()
        setSelectedId(id)
    }

    private fun setSelectedId(id: String?) {
        // A no-op for the same id. Otherwise the "selected" pseudo class moves from the old tile
        // node to the new one, and handles are placed right away when a tile is selected.
        if (selectedId == id) return
        selectedId?.let { host.findTileNode(it)?.pseudoClassStateChanged(selectedPseudo, false) }
        selectedId = id
        id?.let { host.findTileNode(it)?.pseudoClassStateChanged(selectedPseudo, true) }
        updateHandleVisibility()
        if (id != null) host.layoutResult?.let { positionHandles(it, host.layout) }
    }

    private fun updateHandleVisibility() {
        val visible = selectedId != null && isTrackBased
        for (handle in handles) handle.isVisible = visible
    }

    private fun clearSelection() {
        selection.clear()
        marquee.isVisible = false
    }

    /** Add-hint handles exist only on positions the track grid leaves empty. */
    private fun rebuildCellHandles() {
        // Old hints are removed from the pane before rebuilding. Flow grids get none.
        for (handle in cellHandles) interactionPane.children.remove(handle)
        cellHandles.clear()
        hoveredHandle = null
        if (!isTrackBased) return
        val grid = host.layout
        for (row in 0 until host.model.rows.size) {
            for (column in 0 until host.model.columns.size) {
                if (grid.findTileAt(column, row) == null) {
                    GridAddHint(row, column).also {
                        cellHandles += it
                        interactionPane.children.add(0, it) // below handles and selection chrome
                    }
                }
            }
        }
    }

    private fun clearLineDrag() {
        // Does nothing when no boundary is shown, which makes the frequent calls on hover and
        // reset cheap.
        lineDrag ?: return
        lineDrag = null
        setLinesDragged(false)
        overlayPane.children.removeAll(gridLines)
        gridLines.clear()
        grip.isVisible = false
    }

    /**
     * Three handles, one at a corner and two at edge midpoints, following positionHandles' mapping
     * of 1 to the far edge and 0 to the middle.
     */
    private fun createHandles(): List<GridHandle> = listOf(
        GridHandle(1, 1),
        GridHandle(1, 0),
        GridHandle(0, 1),
    )

    /**
     * Overlay regions start hidden and mouse transparent, so they never steal input from
     * interactionPane.
     */
    private fun createOverlayRegion(styleClass: String) = Region().apply {
        this.styleClass.add(styleClass)
        isVisible = false
        isMouseTransparent = true
    }

    private fun setHandlesVisible(visible: Boolean) {
        // Hides or shows the add hints. The edit hint comes back only if it was requested.
        for (handle in cellHandles) handle.isVisible = visible
        editHint.isVisible = visible && hintVisible
    }

    private fun shrinkCell(id: String) {
        val grid = host.layout
        // The tile is shrunk to a single cell and the layout is reapplied.
        grid.shrinkToOneCell(grid.getTileById(id))
        host.applyLayout(grid)
    }

    private fun removeCell(id: String) {
        // The handler's veto is checked against the tile spec before anything is removed. The tile
        // selection is cleared before applying, so no pseudo class is left on a removed node.
        if (!host.tileHandler.canApplyLayout(listOf(host.findTileSpec(id)))) return
        val grid = host.layout
        grid.removeTile(grid.getTileById(id))
        setSelectedId(null)
        host.applyLayout(grid)
    }

    private fun mergeSelectedCells() {
        val cells = selection.toList()
        val grid = host.layout
        // The check is repeated here because the selection may have changed since the menu was
        // built.
        if (cells.size < 2 || !grid.canOccupy(cells)) return
        val merged = grid.mergeSelection(cells, host.tileHandler.gridId)
        clearSelection()
        host.applyLayout(grid)
        // The merged tile is selected only after applyLayout, so the node lookup in setSelectedId
        // runs against the applied layout.
        setSelectedId(merged.key)
        host.requestLayout()
    }

    private fun removeSelectedCell() {
        val id = selectedId ?: return
        removeCell(id)
    }

    /**
     * Shows both tracks of the boundary. For example, a fixed track of 120.4px and a relative
     * track of 200 in 800 read "120px | 25%".
     */
    private fun formatRange(items: List<TrackSize>, index: Int, sizes: DoubleArray, total: Double): String {
        return formatSize(items[index], sizes[index], total) + " | " +
            formatSize(items[index + 1], sizes[index + 1], total)
    }

    private fun formatSize(size: TrackSize, actualSize: Double, total: Double): String = when (size.unit) {
        is FixedSize2 -> "${actualSize.roundToInt()}px"
        else -> "${(actualSize / total * 100).roundToInt()}%"
    }

    companion object {
        /**
         * Bundle for labels and hints. Missing keys surface when menus or hints are built.
         */
        private val strings = PropertyBundle(TileGrid::class)
        private val selectedPseudo = PseudoClass.getPseudoClass("selected")
        private val draggedPseudo = PseudoClass.getPseudoClass("dragged")

        /**
         * Pixel distance within which a pointer counts as being on a track boundary.
         */
        private const val BOUNDARY_TOLERANCE = 3.0
    }
}
