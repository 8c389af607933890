package unnamed

import javafx.geometry.Insets
import javafx.scene.Node
import javafx.scene.control.Alert
import javafx.scene.control.Button
import javafx.scene.control.Labeled
import javafx.scene.control.MenuItem

/**
 * The editing surface for one [PaneNode] subtree. The depth-0 instance is the top-level grid;
 * a container inside it is drawn as a nested instance one depth down.
 */
internal class EditableGrid(
    canvas: DashboardCanvas,
    pane: PaneNode,
    private val depth: Int,
) : GridTileBase(canvas, pane, null) {

    val grid: TileGrid

    /** Cells with nothing on them, shown as `emptyTile`. */
    private val newTileIds: MutableSet<String> = mutableSetOf()

    /** Ids of the nodes drawn in this grid. */
    private val renderedIds: MutableSet<String> = mutableSetOf()

    /** The cells as of the last snapshot; what changes are compared against. */
    private var savedState: BiGridSnapshot? = null

    init {
        // Registering in the canvas list is what makes isRemoved false; once the canvas drops this
        // grid, every edit handler here turns into a no-op.
        canvas.items += this
        val layout = PaneLayout.computeLayout(pane)
        grid = TileGrid(layout, PaneLayout.placeItems(pane, layout), this).apply {
            styleClass += "dashboard-grid"
            id = "grid-${pane.label}"
            // Only nested grids get padding so the top-level grid sits flush while inner ones
            // stand apart from their parent tile.
            if (depth > 0) padding = Insets(6.0)
        }
    }

    /**
     * Membership in the canvas list decides liveness, so a grid still on screen after its subtree
     * was detached refuses further edits.
     */
    val isRemoved: Boolean
        get() = this !in owner.items

    fun captureSelection(): SelectionSnapshot =
        SelectionSnapshot(
            sourceLabel = node.label,
            positions = grid.editedSelection,
            removedTiles = grid.tileSpecs.filter { it.key in newTileIds },
        )

    fun restoreSelection(snapshot: SelectionSnapshot) {
        // Empty cells are put back only where they still fit the current layout and their id is
        // free, so a shrunk grid never receives out-of-range or duplicate tiles.
        snapshot.removedTiles.forEach { tile ->
            if (BiGrid.isInBounds(grid.layout, tile.column, tile.row, tile.columnSpan, tile.rowSpan) &&
                !grid.hasTile(tile.key)
            ) {
                grid.addTile(tile)
            }
        }
        // The gesture position names a tile that was present when captured; it is deleted again
        // only if it still exists, so a repeat restore does nothing.
        snapshot.positions?.let { label ->
            if (grid.hasTile(label)) grid.deleteTile(label)
        }
    }

    /** Writes the cells to the node and takes a fresh snapshot to compare against. */
    fun saveState() {
        val list = grid.tileSpecs
        PaneLayout.applyPlacements(node, grid.model, list)
        // Pruning runs after the placements are written, so nodes whose tiles vanished are
        // disposed only once the node reflects the new cells.
        pruneStale(list)
        savedState = PaneLayout.snapshot(grid.model, list)
    }

    /** Whether anything besides empty cells differs from the last snapshot. */
    fun hasChanges(): Boolean {
        // With no snapshot yet, nothing proves the grid matches the node, so it counts as changed.
        val saved = savedState ?: return true
        val built = PaneLayout.buildGrid(node)
        val current = PaneLayout.snapshot(built.trackSpec, built.tiles)
        // Empty cells live only in the grid, never in the node, so they are dropped from the saved
        // places before comparing; otherwise a grid with only empty cells added would always look
        // changed.
        val kept = saved.places
            .filterKeys { it !in newTileIds }
        return current.columns != saved.columns ||
            current.rows != saved.rows ||
            current.places != kept
    }

    /** Writes the difference since the last snapshot to the node and takes a new snapshot. */
    private fun refreshState() {
        // Without a baseline there is no diff to apply, so the full state is written instead.
        val saved = savedState ?: return saveState()
        val list = grid.tileSpecs
        val current = PaneLayout.snapshot(grid.model, list)
        // Only the difference between the two snapshots is written, leaving the node's untouched
        // cells as they are.
        PaneLayout.applyDiff(node, saved, current)
        pruneStale(list)
        savedState = current
    }

    /** Drops the nodes drawn here whose tiles are gone, and forgets vanished empty cells. */
    private fun pruneStale(list: List<GridTile>) {
        val set = list.map { it.key }.toSet()
        // Only nodes this grid drew are candidates; children never rendered here are left for
        // whoever draws them.
        node.chartKind
            .filter { it.label in renderedIds && it.label !in set }
            .forEach { child ->
                detachNode(child)
                renderedIds -= child.label
                // Disposal comes after detaching, so no canvas map still refers to a disposed
                // node.
                child.markForDeletion()
            }
        node.chartKind.refresh()
        // Empty-cell ids whose tiles are gone are forgotten, so a later tile reusing the id is not
        // taken for an empty cell.
        newTileIds.retainAll(set)
    }

    /** Forgets everything drawn for this node and, for a container, its whole subtree. */
    private fun detachNode(child: TreeNodeUnit) {
        // Every key for this node id is removed whatever copy it was drawn for, since the node
        // itself is leaving.
        owner.itemsByKey.keys.removeIf { it.nodeId == child.label }
        owner.detachedItems.keys.removeIf { it.nodeId == child.label }
        owner.itemBindings.removeAll { it.target === child }
        if (child is PaneNode) {
            owner.items.removeIf { it.node === child }
            // Recursion clears the whole subtree, so nested grids and their tiles are not left
            // registered on the canvas.
            child.chartKind.forEach(::detachNode)
        }
    }

    /** A nested grid one depth down, snapshotted right away. */
    private fun createChildGrid(pane: PaneNode): EditableGrid =
        EditableGrid(owner, pane, depth + 1).also { it.saveState() }

    // ---- TileHandler ----

    override fun createTile(tile: GridTile): Node {
        val child = findNode(tile.key)
        // Recording the id lets pruneStale later dispose exactly the nodes this grid drew.
        if (child != null) renderedIds += child.label
        return when (child) {
            is TableNode ->
                createWidget(child, createChildGrid(child).grid)
            is PaneNode -> createChildGrid(child).grid
            is ChartNode -> createLeafNode(child)
            // A tile with no node is an empty cell; it is tracked so edits and removal treat it as
            // a placeholder, not content.
            null -> {
                newTileIds += tile.key
                owner.holder.label("emptyTile").apply {
                    isWrapText = true
                    styleClass += "text-muted"
                    visibleProperty().bind(owner.activeProperty)
                }
            }
            else -> owner.holder.label("kindLater", child.symbolicName)
        }
    }

    override fun getTileControls(tile: GridTile): List<MenuItem> =
        listOfNotNull(
            createEditMenuItem(tile),
            owner.holder.menuItem("removeNode") {
                // Removal waits for confirmation when the tile holds a real node; an empty cell
                // goes at once.
                if (canApplyLayout(listOf(tile))) grid.removeTile(tile.key)
            },
        )

    override fun getTileDecorations(tile: GridTile): List<Labeled> {
        // Only empty cells get the add button; real nodes keep the shared edit decorations.
        if (tile.key !in newTileIds) return super.getTileDecorations(tile)
        return listOf(Button(null, IconFactory.menuIcon().create()).apply {
            id = "tile-add"
            styleClass += "editable-grid-tile-menu"
            isFocusTraversable = false
            visibleProperty().bind(owner.activeProperty)
            managedProperty().bind(owner.activeProperty)
            setOnAction { removeTileById(tile.key) }
        })
    }

    override fun onTileReordered(column: Int, row: Int) {
        // A reorder drop becomes a new one-cell block; a null node id marks it as newly laid.
        if (!isRemoved) owner.scheduleHit(TileHit(this, GridTile("block", column, row), null))
    }

    override fun onTileEdited(tile: GridTile) {
        // Editing an empty cell replaces it through a scheduled hit rather than editing it in
        // place.
        if (tile.key in newTileIds) removeTileById(tile.key)
    }

    private fun removeTileById(id: String) {
        if (isRemoved || !grid.hasTile(id)) return
        owner.scheduleHit(TileHit(this, grid.findTileSpec(id), id))
    }

    override fun canApplyLayout(list: List<GridTile>): Boolean {
        if (isRemoved) return false
        val removable = list.filter { it.key !in newTileIds }
        // Dropping only empty cells loses nothing, so no prompt is shown.
        if (removable.isEmpty()) return true
        return owner.runBusy { askRemoveConfirmation(owner, removable) }
    }

    override val gridId: String get() = owner.resolveName("cell")

    override fun onRefresh() {
        if (isRemoved) return
        // The state write runs tracked before the outline refresh, so the outline sees the updated
        // node.
        owner.runTracked { refreshState() }
        owner.refreshCallbacks.forEach { it() }
        owner.clearStaleSelection()
    }

    internal companion object {

        private fun tileLabel(tile: GridTile): CharSequence = tile.key

        /** Asks the user to confirm removing the given tiles. */
        private fun askRemoveConfirmation(canvas: DashboardCanvas, list: List<GridTile>): Boolean {
            val holder = canvas.holder
            val scene = canvas.scene
            return holder.confirm(scene, "confirmRemove", Alert.AlertType.CONFIRMATION, list.joinToString { tileLabel(it) })
        }
    }
}
