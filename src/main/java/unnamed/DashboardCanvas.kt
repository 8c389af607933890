/*
 * Shows a dashboard model as a tree of editable grids inside a stack pane and keeps them in step
 * with the model. On each frame tick it checks whether the model's mutation stamp moved, an insert
 * failed or a refresh is pending. If no gesture edit or busy section is blocking it, it posts one
 * update to the FX thread, which either rebuilds the grids or only reloads data. Reloading stops
 * the previous loader and starts a new one, whose queries pass through a query cache into
 * startLoad, which opens a connector and hands the query to the supplied task runner. Double
 * clicks reopen a palette popup whose choice inserts a node, and the current selection is mirrored
 * onto the grids while the canvas is active.
 */
package unnamed

import com.alravia.dbschema.schema.Connector

import javafx.application.Platform
import javafx.beans.property.BooleanProperty
import javafx.beans.property.ReadOnlyObjectProperty
import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.property.SimpleBooleanProperty
import javafx.beans.value.ChangeListener
import javafx.concurrent.Task
import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.input.MouseButton
import javafx.scene.input.MouseEvent
import javafx.scene.layout.StackPane

import org.apache.logging.log4j.LogManager

/**
 * connectorFactory may return null, which startLoad reports as a failed query. taskRunner gets the
 * connector, the bound query, the request index, a fresh ExportTask and success and failure
 * callbacks, and returns a task that can be cancelled.
 */
class DashboardCanvas(
    private val model: Dashboard,
    internal val connectorProvider: Workspace,
    private val connectorFactory: () -> Connector?,
    private val taskRunner: (Connector, BoundSql, Int, ExportTask, (ExportTask) -> Unit, (Throwable) -> Unit) -> Task<*>
) : StackPane(),
    TickListener {

    internal val holder = Localizer2(DashboardCanvas::class, this)

    internal val items = mutableListOf<EditableGrid>()
    internal val itemsByKey = mutableMapOf<DrawnKey, DashboardChartTile>()

    internal val detachedItems = mutableMapOf<DrawnKey, DashboardTile>()

    private var rootPane = EditableGrid(this, model.filters, 0)

    internal val updateQueue = QueryCache(::startLoad)


    /**
     * Counts layout passes; startLayout raises it by one on each call.
     */
    private var revision = 0
    private var layoutJob: DashboardLoader? = null
    /**
     * -1 means no reconnect is pending. A load that finds no connector sets it to the current
     * revision, and bumpPendingRevision then moves it to the next revision so that pass's first
     * load counts as the first attempt.
     */
    private var pendingRevision = -1

    /**
     * Lets that first attempt call the connector factory; when false, the attempt fails at once.
     */
    internal var reconnectAllowed = false


    private val popup = NodePalette()
    private var lastHit: TileHit? = null
    private var pendingHit: TileHit? = null

    val activeProperty: BooleanProperty = SimpleBooleanProperty(false)
    private val activeListener = ChangeListener<Boolean> { _, _, v -> activeProperty.set(v) }


    /**
     * Model stamp last drawn or accounted for; a different stamp on the model marks the canvas
     * dirty.
     */
    private var lastMutatedAt: Long = model.mutatedAt
    /**
     * Forces one redraw from the model after an insert throws, even when the stamps already match.
     */
    private var insertFailed = false

    internal var refreshPending = false

    /**
     * At most one posted update is in flight, so ticks arriving before it runs post nothing more.
     */
    private var scheduled = false

    /**
     * Nesting depth of runBusy; frame updates wait while it is above zero.
     */
    private var busyDepth = 0


    private val updateCallbacks = mutableListOf<() -> Unit>()
    internal val refreshCallbacks = mutableListOf<() -> Unit>()
    private val hideCallbacks = mutableListOf<() -> Unit>()

    private val selectionListeners = mutableListOf<(TreeNodeUnit) -> Unit>()


    internal val itemBindings = mutableListOf<ItemBinding>()

    private val selectionWrapper = ReadOnlyObjectWrapper<TreeNodeUnit?>(null)
    internal val selectionProperty = selectionWrapper.readOnlyProperty

    val activeValue: BooleanProperty get() = activeProperty

    val selection: ReadOnlyObjectProperty<TreeNodeUnit?> get() = selectionProperty

    init {
        styleClass.add("dashboard-canvas")
        padding = Insets(8.0)

        children.add(rootPane.grid)
        // A popup closed by clicking elsewhere lets the next double click reopen it.
        popup.setOnAutoHide { pendingHit = lastHit }
        // A filter sees each press before the grids do, even while they are mouse transparent.
        addEventFilter(MouseEvent.MOUSE_PRESSED, CanvasClickHandler(this))
        rootPane.saveState()
        lastMutatedAt = model.mutatedAt

        // Grid transparency and activeProperty follow each other both ways; setting an equal value
        // fires no change, so the two listeners stop after one round.
        rootPane.grid.mouseTransparentProperty.addListener(activeListener)
        activeProperty.addListener { _, _, active ->
            if (!active) hideCallbacks.forEach { it() }
            rootPane.grid.mouseTransparentProperty.set(active)
            if (!active) popup.hide()
            // After the first layout, each activation change reloads, because the loader is told
            // whether the canvas is active.
            if (revision > 0) startLayout()
        }

        FrameDriver.register(this, false)

        selectionWrapper.addListener { _, _, _ -> syncSelection() }
        activeProperty.addListener { _, _, _ -> syncSelection() }
    }

    internal val host: EngineApi = EngineFacade(this)

    private fun showHitPopup(q: TileHit) {
        // Nothing is shown if the window is gone, the canvas is inactive, the grid was removed or
        // the tile has no bounds. The tile bounds are scene coordinates and are turned into screen
        // coordinates here.
        val window = scene?.window?.takeIf { it.isShowing } ?: return
        if (!activeProperty.get() || q.grid.isRemoved) return

        val bounds = q.grid.grid.getTileBounds(q.tile) ?: return
        val screenBounds = localToScreen(sceneToLocal(bounds)) ?: return
        popup.showAt(window, screenBounds) { element -> dispatchHit(element, q) }
        lastHit = q
    }

    internal fun scheduleHit(q: TileHit) {
        Platform.runLater { showHitPopup(q) }
    }

    private fun syncSelection() {
        // Selection shows only while active. A grid highlights the node only when the grid's node
        // is its parent and the grid holds a tile of that name; every other grid clears its
        // highlight.
        val selected = selectionWrapper.get()?.takeIf { activeProperty.get() }
        for (it in items) {
            val chosen = selected?.takeIf { node -> it.node === node.parent && it.grid.hasTile(node.name) }
            it.grid.setSelectionName(chosen?.name)
        }
    }

    override fun onFrame(delta: Long) {
        // Both conditions are checked again on the FX thread, because state can change between
        // tick and run. A moved stamp takes precedence over a pending refresh.
        if (scheduled || !isDirty() && !isRefreshPending()) return
        scheduled = true
        Platform.runLater {
            scheduled = false
            if (isDirty()) {
                performUpdate()
            } else if (isRefreshPending()) {
                refreshLayout()
            }
        }
    }

    private fun isDirty(): Boolean = (model.mutatedAt != lastMutatedAt || insertFailed) && canUpdateNow()

    private fun isRefreshPending(): Boolean = refreshPending && canUpdateNow()

    private fun canUpdateNow(): Boolean = !hasPendingEdits() && busyDepth == 0 && isEffectivelyVisible()

    private fun performUpdate() {
        insertFailed = false
        connectorProvider.notifyChanged()
        // Grids that were removed cannot be patched, so the whole tree is rebuilt. Otherwise the
        // stamp is recorded and only the data reloads.
        if (items.any { it.isRemoved }) {
            bumpPendingRevision()
            rebuildItems()
        } else {
            lastMutatedAt = model.mutatedAt
            pruneEditedItems()
            clearStaleSelection()
            refreshLayout()
        }
        updateCallbacks.forEach { it() }
    }

    private fun refreshLayout() {
        bumpPendingRevision()
        startLayout()
    }

    private fun bumpPendingRevision() {
        // Only moves a pending reconnect forward. With revision 3 and pendingRevision 3 it becomes
        // 4, the revision startLayout sets next, so that pass's startLoad sees its first attempt;
        // -1 stays unchanged.
        if (pendingRevision == revision) pendingRevision = revision + 1
    }

    internal fun <T> runTracked(block: () -> T): T {
        // If the canvas was current before block, the changes block makes count as already drawn
        // and trigger no update. If an update was already due, the stamp is left alone so that
        // update still runs.
        val advance = model.mutatedAt == lastMutatedAt
        val result = block()
        if (advance) lastMutatedAt = model.mutatedAt
        return result
    }

    fun addUpdateCallback(callback: () -> Unit) {
        updateCallbacks.add(callback)
    }

    fun addRefreshCallback(callback: () -> Unit) {
        refreshCallbacks.add(callback)
    }

    fun enqueueUpdate(callback: () -> Unit) {
        updateQueue.addCallback(callback)
    }

    fun addItemBinding(model: ChartNode, callback: (DataTable) -> Unit) {
        // Matched by instance, so each ChartNode keeps one callback; the parameter shadows the
        // model property.
        itemBindings.removeAll { it.target === model }
        itemBindings.add(ItemBinding(model, callback))
    }

    fun addHideCallback(callback: () -> Unit) {
        hideCallbacks.add(callback)
    }

    fun addSelectionListener(listener: (TreeNodeUnit) -> Unit) {
        selectionListeners.add(listener)
    }

    internal fun <T> runBusy(block: () -> T): T {
        // The finally block lowers the depth even when block throws.
        busyDepth++
        try {
            return block()
        } finally {
            busyDepth--
        }
    }

    private fun rebuildItems() {
        popup.hide()
        // Selections and the focused grid's node name are read from the old grids before clearing
        // and restored by name afterwards. Names that are gone are skipped, and focus falls back
        // to the root grid.
        val preserved = items.map { it.captureSelection() }

        val active = scene?.focusOwner
        val focusedName = items.firstOrNull { it.grid === active }?.node?.name

        val previous = rootPane.grid
        // Detached so the old grid no longer drives activeProperty.
        previous.mouseTransparentProperty.removeListener(activeListener)

        items.clear()
        itemsByKey.clear()
        detachedItems.clear()
        rootPane = EditableGrid(this, model.filters, 0)
        rootPane.saveState()
        lastMutatedAt = model.mutatedAt

        // Copied before the listener is attached, so the new grid starts in the current mode
        // without writing back.
        rootPane.grid.mouseTransparentProperty.set(activeProperty.get())
        rootPane.grid.mouseTransparentProperty.addListener(activeListener)
        // Replaced at the same child index to keep the stacking order.
        children[children.indexOf(previous)] = rootPane.grid

        for (kn in preserved) {
            findItem(kn.sourceLabel)?.restoreSelection(kn)
        }
        clearStaleSelection()
        syncSelection()

        if (focusedName != null) (findItem(focusedName) ?: rootPane).grid.requestFocus()
        startLayout()
    }

    private fun findItem(name: String?): EditableGrid? = items.firstOrNull { it.node.name == name }

    fun startLayout() {
        revision++
        refreshPending = false
        // Stopping the previous loader keeps stale results off the new pass; drawn tiles show
        // loading until their data arrives.
        layoutJob?.stop()

        itemsByKey.values.forEach { it.showLoading() }

        // The queries take their values as bind parameters, not written into the query text.
        val result = DashboardLoader(model, updateQueue, false, activeProperty.get(), RunRegistry(this))
        layoutJob = result
        result.load()
    }

    fun refreshNow() {
        // Clearing the cache first makes every query run again rather than reuse results.
        updateQueue.clear()
        startLayout()
    }

    fun selectRoot() = setSelectionNode(model.filters)

    private fun setSelectionNode(node: TreeNodeUnit) {
        activeProperty.set(true)
        selectionWrapper.set(node)
        // Listeners are told on every call, even when the node is already selected.
        selectionListeners.forEach { it(node) }
    }


    fun clearSelection() {
        selectionWrapper.set(null)
    }

    internal fun clearStaleSelection() {
        val current = selectionWrapper.value ?: return
        if (!isRegistered(current)) clearSelection()
    }

    fun hasPendingEdits(): Boolean = items.any { it.grid.isGestureEditing }

    private fun dispatchHit(element: ViewType, hit: TileHit) {
        if (hit.grid.isRemoved) return
        val inserted = createItem(element, hit) ?: return
        Platform.runLater { selectNode(inserted) }
    }

    private fun createItem(element: ViewType, hit: TileHit): TreeNodeUnit? = runTracked {
        val item = hit.grid
        val tile = hit.tile
        // ChartSeries takes row before column, while GridTile below takes column before row; both
        // describe the same cell.
        val area = ChartSeries(tile.row, tile.column, tile.rowSpan, tile.columnSpan)
        val inserted = try {
            element.builder(item.node, area, collectNames())
        } catch (e: IllegalArgumentException) {
            logger.info { "The dashboard canvas inserted nothing, and draws again from the model: ${e.message}" }
            insertFailed = true
            return@runTracked null
        }
        // If the hit covered a tile, that tile is removed before the new one takes its cell.
        hit.nodeId?.let { item.grid.removeTile(it) }
        item.grid.addTile(GridTile(inserted.name, tile.column, tile.row, tile.columnSpan, tile.rowSpan))
        item.grid.findTileNode(inserted.name)?.requestFocus()
        inserted
    }

    internal fun resolveName(base: String): String = uniqueName(model, base, collectNames())

    /**
     * Gathers the tile keys of every grid; repeats are kept.
     */
    private fun collectNames(): List<String> = items.flatMap { editable -> editable.grid.tileSpecs.map { it.key } }

    /** Selects [node], which opens its tab through the selection listeners. */
    internal fun activateTab(node: TreeNodeUnit) = setSelectionNode(node)

    private fun selectNode(node: TreeNodeUnit) {
        // Other inserted node types stay unselected.
        if (node is ChartNode || node is PaneNode) setSelectionNode(node)
    }

    fun findBinding(model: ChartNode): DataTable? {
        // Looks only at tiles drawn outside any table copy, and the tile must belong to this exact
        // ChartNode instance.
        val binding = itemsByKey[DrawnKey(model.name, null)]?.takeIf { it.model === model } ?: return null
        return binding.chartConfig
    }

    fun <T> runWhileBusy(block: () -> T): T = runBusy(block)

    private fun pruneEditedItems() {
        for (item in items) {
            for (child in item.node.children) {
                if (child is PaneNode && item.grid.hasTile(child.name)) item.grid.removeTile(child.name)
            }
        }
    }

    private fun startLoad(request: QueryRequest, callback: (Alignment) -> Unit): (() -> Unit)? {
        // The first load after a failed connection only reconnects when that is allowed.
        val firstAttempt = revision == pendingRevision
        val connection = if (firstAttempt && !reconnectAllowed) null else openConnector()
        if (connection == null) {
            pendingRevision = revision
            // The failure goes through the callback and cached entries for that data source are
            // cleared so they are queried again; null means no task to cancel.
            callback(RunFailure(IllegalStateException(holder.getString("noConnection.text"))))
            updateQueue.clear(request.dataSource)
            return null
        }
        if (firstAttempt) {
            // A first attempt that gets a connector ends the reconnect state and asks for one more
            // refresh on a later frame.
            pendingRevision = -1
            refreshPending = true
        }
        val task = taskRunner(connection, request.request, request.index, ExportTask(), { callback(SuccessResult(it)) }, { callback(RunFailure(it)) })
        return { task.cancel() }
    }

    /**
     * Frame updates wait while a connector is being opened.
     */
    private fun openConnector(): Connector? = runBusy { connectorFactory() }

    fun getHost(): EngineApi = host

    /** Drops the tiles drawn for [node], a table copy, and for the copies nested in it. */
    internal fun forgetCopy(node: ScopeNode) {
        itemsByKey.keys.removeIf { it.copy?.hasAncestor(node) == true }
        detachedItems.keys.removeIf { it.copy?.hasAncestor(node) == true }
    }

    private class CanvasClickHandler(
        private val canvas: DashboardCanvas
    ) : EventHandler<MouseEvent> {
        override fun handle(e: MouseEvent) {
            // Any press clears the rearmed hit. It reopens the popup only when this press is the
            // second click of a primary double click inside the tile.
            val hit = canvas.pendingHit
            canvas.pendingHit = null
            if (hit != null &&
                e.button == MouseButton.PRIMARY &&
                e.clickCount == 2 &&
                hit.containsPoint(e.sceneX, e.sceneY)
            ) {
                canvas.scheduleHit(hit)
            }
        }
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}

/**
 * Pairs a chart node with the callback that receives its data table; addItemBinding keeps one per
 * node instance.
 */
internal class ItemBinding(
    val target: ChartNode,
    val callback: (DataTable) -> Unit
)
