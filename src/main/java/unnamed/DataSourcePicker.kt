/*
 * Shows a combo box of the data sources a dashboard node can use, plus an edit button, and loads
 * the chosen source's rows in the background. When the user changes the combo, selectSource clears
 * the old state and calls loadData, which runs the source's query through the loader; applyData
 * then passes the rows to onApplied, but only if the combo still shows that source. updateItems
 * rebuilds the list inside runGuarded, so changes made by code do not re-enter selectSource. Three
 * fields carry state between calls: selected is the source whose rows were last applied, lastKey
 * is the run key saved when a load starts, and enabled is turned off by deactivate.
 */
package unnamed

import java.util.Locale
import javafx.beans.value.ChangeListener
import javafx.geometry.Pos
import javafx.scene.control.ComboBox
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority

/** The rows a data source delivered, as a chart's editor reads its fields from them. */
typealias BiChartRows = DataTable

class DataSourcePicker(
        private val node: TreeNodeUnit,
        private val loader: EngineApi,
        private val host: DataSourcesPane,
        private val allowFallback: Boolean,
        private val canAutoSelect: () -> Boolean,
        private val itemLabel: (String) -> List<String>,
        private val onChanged: (DataSource?) -> Unit,
        private val onPicked: (DataSource?) -> Unit,
        private val onApplied: (DataTable, DataSource) -> Unit,
        private val onCleared: () -> Unit,
        private val onRefreshed: () -> Unit,
) {
    private val bundle = Localizer2(DataSourcePicker::class, this)
    private val dashboard: Dashboard = node.dashboard

    /**
     * The list always starts with a null entry, which shows the prompt text and stands for "no
     * source". With a minimum width of 0 and ALWAYS grow, the combo fills the row and can also
     * shrink inside it.
     */
    private val combo: ComboBox<DataSource?> = ComboBox<DataSource?>().apply {
        id = "sourceCombo"
        promptText = bundle.getString("noSource.text")
        ComboBoxBinder.bind(this)
        minWidth = 0.0
        maxWidth = Double.MAX_VALUE
        HBox.setHgrow(this, Priority.ALWAYS)
    }

    /**
     * Passes the current pick to onChanged, and does nothing while the combo is empty.
     */
    private val editButton = bundle.button("editSource") {
        combo.value?.let { selected ->
            onChanged(selected)
        }
    }.apply {
        minWidth = Double.NEGATIVE_INFINITY
        // The button is visible only while a source is picked. Because managed follows visible, a
        // hidden button takes no space in the row.
        visibleProperty().bind(combo.valueProperty().isNotNull)
        managedProperty().bind(visibleProperty())
    }

    private val container = HBox(8.0, combo, editButton).apply {
        alignment = Pos.CENTER_LEFT
    }

    /**
     * Set only by applyData while enabled, and reset by clearSelection.
     */
    private var selected: DataSource? = null
    /**
     * Stays null between a clearSelection and the next loadData, and while it is null refresh
     * never reloads.
     */
    private var lastKey: SourceRun? = null
    private var suppressEvents = false
    private var enabled = true
    /**
     * Makes the first refresh always go through selectSource.
     */
    private var initialized = false

    /**
     * Items are filled under the guard, and the listener is added only afterwards, so the initial
     * value never starts a load on its own.
     */
    init {
        installCallbacks()
        updateItems(node.binding)
        // Every combo change that is not guarded reaches selectSource with fromTree true, so
        // onPicked is called.
        combo.valueProperty().addListener(ChangeListener<DataSource?> { _, _, newValue ->
            if (!suppressEvents) selectSource(newValue, true)
        })
    }

    val comboBox: ComboBox<DataSource?>
        get() = combo

    val container_: HBox
        get() = container

    fun getSelected(): DataSource? = combo.value

    /**
     * Rebuilds the items from the node's binding. The first call, or any change in which object
     * the combo shows, goes to selectSource without onPicked. Example: the combo stays empty,
     * allowFallback is true, and selected S is still on the dashboard with a different run key, so
     * S is cleared and loaded again.
     */
    fun refresh() {
        val previous = combo.value
        updateItems(node.binding)
        val current = combo.value
        if (!initialized || current !== previous) {
            initialized = true
            selectSource(current, false)
        } else {
            // Reload only when the source's run key changed since the last load
            val toLoad = current ?: if (allowFallback) selected else null
            if (toLoad != null && dashboard.getAllDataSources().contains(toLoad) && lastKey != null && SourceRun(toLoad) != lastKey) {
                clearSelection()
                loadData(toLoad)
            }
            host.rebuildTree()
        }
    }

    /**
     * After this call applyData still hands rows to onApplied, but it no longer records selected
     * or rebuilds the tree, and clearSelection does nothing.
     */
    fun deactivate() {
        enabled = false
    }

    fun installCallbacks() {
        // Tree picks go through changeSelection. Setting a source writes combo.value, which fires
        // the combo listener and so loads it. The last callback refreshes after a change, and
        // itemLabel supplies the badges.
        host.setCallbacks(SourceTreeClient(
                NodeSource(node),
                { source -> changeSelection(source) },
                { selected -> onChanged(selected) },
                { },
                { source -> combo.value = source },
                { refreshAfterChange() }
        ).apply { badges = itemLabel })
    }

    /**
     * A null source unbinds any node. A chart node gets configure and a pane node gets
     * configureTable. Any other node kind throws IllegalStateException, naming the node and the
     * dashboard.
     */
    fun assignSource(source: DataSource?) {
        if (source == null) {
            node.binding = null
        } else if (node is ChartNode) {
            node.configure(source = source)
        } else {
            if (node !is PaneNode) {
                throw IllegalStateException("node '" + node.getName() + "' of dashboard '" + dashboard.getName() + "' is a "
                        + node.getSymbolicName().lowercase(Locale.ROOT) + ", a kind that no form picks a data source for")
            }
            node.configureTable(source = source)
        }
    }

    fun loadData(source: DataSource) {
        // The key is saved before the query text is checked, so it is updated even when the method
        // returns without querying.
        lastKey = SourceRun(source)
        val query = queryTextOf(source) ?: return
        requestData(source, query, loader) { result ->
            val ctx = result.context
            // A result whose context is not a QueryResult is dropped and nothing is applied.
            val qr = ctx as? QueryResult ?: return@requestData
            loader.query(source, qr, source.position) { outcome ->
                if (outcome is SuccessResult && combo.value === source) {
                    applyData(GridBuilder.build(outcome.result), source)
                }
            }
        }
    }

    fun applyData(table: DataTable, source: DataSource) {
        if (enabled) {
            selected = source
            host.rebuildTree()
        }
        onApplied(table, source)
    }

    private fun clearSelection() {
        if (!enabled) return
        selected = null
        lastKey = null
        onCleared()
    }

    /**
     * The tree is rebuilt every time. A null source, or the same object as selected, returns
     * without clearing or loading, so selected stays as it was.
     */
    private fun selectSource(source: DataSource?, fromTree: Boolean) {
        if (fromTree) onPicked(source)
        host.rebuildTree()
        if (source == null || source === selected) return
        clearSelection()
        loadData(source)
    }

    // Keeps the combo listener quiet while the selection is changed programmatically
    private fun runGuarded(block: () -> Unit) {
        // Restores the earlier flag instead of false, so when guards are nested the inner one does
        // not unguard the outer block.
        val prev = suppressEvents
        suppressEvents = true
        try {
            block()
        } finally {
            suppressEvents = prev
        }
    }

    private fun updateItems(selectIfPresent: DataSource?) {
        // A selection is kept if it is in the list by identity. It is also kept if it is the
        // node's own binding and still exists on the dashboard, even when it is not in the list.
        val items = listOf<DataSource?>(null) + SourceTree.sourcesUsableBy(dashboard, node)
        val selection = if (selectIfPresent == null) null
            else if (items.any { it === selectIfPresent } ||
                (selectIfPresent === node.binding && dashboard.getAllDataSources().contains(selectIfPresent))) selectIfPresent
            else null
        runGuarded {
            // The list is replaced only when its length or any entry's identity differs. For
            // example, the same [null, A, B] is left untouched.
            if (combo.items.size != items.size || items.indices.any { combo.items[it] !== items[it] }) {
                combo.items.setAll(items)
            }
            combo.value = selection
            ComboBoxBinder.setupCells(combo)
        }
    }

    private fun reloadItems() {
        updateItems(combo.value)
        selectSource(combo.value, false)
        onRefreshed()
    }

    private fun notifyChanged(source: DataSource?) {
        onChanged(source)
    }

    private fun changeSelection(dataSource: DataSource?) {
        onChanged(dataSource)
        reloadItems()
        // Auto-selecting writes combo.value outside the guard, so the listener loads the source
        // and calls onPicked.
        if (combo.items.any { it === dataSource } && canAutoSelect()) {
            combo.value = dataSource
        }
    }

    private fun refreshAfterChange() {
        // Dropping a removed source first sets selected to null, so the reloadItems call that
        // follows reloads whatever the combo still shows.
        dropStaleSelection()
        reloadItems()
    }

    private fun dropStaleSelection() {
        val sel = selected ?: return
        if (!dashboard.getAllDataSources().contains(sel)) {
            clearSelection()
        }
    }
}
