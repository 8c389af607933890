/*
 * Builds a JavaFX tree of the dashboard's variables, the sections visible in the client's current
 * scope, and every data source with its result columns and child sources, and turns the menu and
 * button actions into model changes through SourceFactory and SourceTree. Each change ends in
 * rebuildTree, which recreates every tree item from the model and the scope given by
 * callbacks.picker, then restores folded items and the selection. Run status is kept per source in
 * runs: startRun stores a RUNNING entry, results replace or remove it through onRunEvent only
 * while that exact entry is still stored, and runStateOf reuses an entry only while the query
 * texts of the source and its ancestors are unchanged. Localizer flags re-evaluated on
 * refreshFlags enable or disable the actions.
 */
package unnamed

import com.alravia.dbschema.schema.DataType

import java.util.concurrent.CancellationException

import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.control.ContextMenu
import javafx.scene.control.Menu
import javafx.scene.control.MenuItem
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeCell
import javafx.scene.control.TreeView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.Region
import javafx.scene.layout.StackPane

/** Pane showing the dashboard's variables, sections and data sources as a tree, with actions to add, edit, rename and delete sources. */
class DataSourcesPane(
    private val model: Dashboard,
    internal val executor: EngineApi,
    internal var callbacks: SourceTreeClient,
) : BorderPane() {

    internal val localizer: Localizer2 = Localizer2(DataSourcesPane::class, this)
    private val sourcesTree = TreeView<Any>()
    private val noSourcesLabel = localizer.label("noSources")
    private val addChildMenu: Menu
    private val useForNodeItem: MenuItem
    private val editMenuItems: List<MenuItem>

    /** Run entries per source; an entry counts only while the queries of the source and its ancestors are unchanged. */
    private val runs = mutableMapOf<DataSource, ItemList>()

    /** Listeners told about every source created from this pane. */
    private val sourceCreatedListeners = mutableListOf<(DataSource) -> Unit>()

    init {
        // The returned flag is bound to the disabled state of the delete and edit buttons below.
        val sourceSelected = localizer.flag("flagSourceSelected") { selectedSource() != null }
        // False when nothing is selected, so useForNode stays disabled until a source is picked.
        localizer.flag("flagUsable") { selectedSource()?.let { isUsableInScope(it) } ?: false }

        id = "dataSourcesPane"
        sourcesTree.id = "sourcesTree"
        sourcesTree.isShowRoot = false
        // The tree holds only source labels, so the cell made for them serves it.
        sourcesTree.setCellFactory { SourceTreeCell(this) as TreeCell<Any> }

        addChildMenu = localizer.menu("addChild")
        addChildMenu.items += localizer.menuItems("addChildSqlSource", "addChildBuilderSource")
        useForNodeItem = localizer.menuItem("useForNode")
        editMenuItems = localizer.menuItems("editSource", "renameSource", "deleteSource")
        sourcesTree.contextMenu = ContextMenu()
        // Needs the ContextMenu set just above, because it replaces that menu's items, and needs
        // all three menu fields already assigned.
        updateContextMenu()
        sourcesTree.contextMenu.isAutoHide = true
        // Any change of selection re-evaluates the flags, so buttons and menu items follow the
        // selected source.
        sourcesTree.selectionModel.selectedItemProperty().addListener { _, _, _ -> localizer.refreshFlags() }

        noSourcesLabel.isWrapText = true
        // The label lies over the tree in the StackPane; being mouse transparent lets clicks reach
        // the tree beneath it.
        noSourcesLabel.isMouseTransparent = true
        noSourcesLabel.styleClass += "text-muted"
        noSourcesLabel.padding = Insets(8.0)
        val treeStack = StackPane(sourcesTree, noSourcesLabel)

        val addSourcePopup = localizer.menuButton("addSource", false)
        addSourcePopup.items.addAll(localizer.menuItems("addBuilderSource", "addSqlSource"))
        val deleteSourceButton = localizer.button("deleteSelectedSource") { deleteSource() }
        deleteSourceButton.disableProperty().bind(sourceSelected.not())
        val editSourceButton = localizer.button("editSelectedSource") { editSource() }
        editSourceButton.disableProperty().bind(sourceSelected.not())
        val title = localizer.labelFor("dataSources", sourcesTree)
        val titleSpacer = Region()
        HBox.setHgrow(titleSpacer, Priority.ALWAYS)
        val heading = HBox(4.0, title, titleSpacer, addSourcePopup, deleteSourceButton, editSourceButton)
        heading.alignment = Pos.CENTER_LEFT
        heading.styleClass += "data-sources-heading"
        top = heading
        BorderPane.setMargin(heading, Insets(0.0, 0.0, 4.0, 0.0))
        center = treeStack
        // Runs only after every field, including callbacks, is set, since the tree depends on the
        // client's scope.
        rebuildTree()
    }

    /** The scope the client currently shows. */
    private fun currentScope(): SourcesScope = callbacks.picker

    /** Switches to another client and rebuilds menu and tree for it. */
    fun setCallbacks(callbacks: SourceTreeClient) {
        // The client must be replaced first: the context menu reads its onNodeSelected and the
        // tree reads its picker.
        this.callbacks = callbacks
        updateContextMenu()
        rebuildTree()
    }

    /** Reacts to a source created with [addBuilderSource]/[addSqlSource] or as a child of a source. */
    fun addSourceCreatedListener(listener: (DataSource) -> Unit) {
        sourceCreatedListeners += listener
    }

    /** The "use for node" item only shows when the client handles it. */
    private fun updateContextMenu() {
        // When the client has no onNodeSelected handler the menu holds only the add-child menu and
        // the three edit items.
        val nodeAction = useForNodeItem.takeIf { callbacks.onNodeSelected != null }
        sourcesTree.contextMenu.items.setAll(listOf(addChildMenu) + listOfNotNull(nodeAction) + editMenuItems)
    }

    /** Repaints the tree cells. */
    fun refreshTree() {
        sourcesTree.refresh()
    }

    /** Every variable of kind COLUMN among the dashboard's variables and the visible sections. */
    fun collectColumnVariables(): List<ColumnSpec2> =
        (listOf(model.getStackField(), model.filters.fields) + visibleSections().map { it.fields })
            .flatten()
            .filter { it.type == DataType2.COLUMN }

    /** A source's relation to this pane's scope — see [AvailabilityState]. */
    fun availabilityOf(source: DataSource): AvailabilityState {
        // Checked first, so the source in use reads IN_USE even when it is also an ancestor; under
        // ListedScope there is no source in use, so this never matches.
        if (source === inUseSource()) return AvailabilityState.IN_USE
        return when (val scope = currentScope()) {
            is NodeSource -> {
                when {
                    // Under a node scope, a source bound to one of the node's ancestors is
                    // IN_SCOPE; any other source readable from the node is AVAILABLE.
                    SourceTree.sourceAncestors(scope.node).any { it.binding === source } -> AvailabilityState.IN_SCOPE
                    SourceTree.isReadable(scope.node, source) -> AvailabilityState.AVAILABLE
                    else -> AvailabilityState.UNAVAILABLE
                }
            }
            is ScopeSource -> if (source in TreeUtils.ancestorsOf(scope.scope)) AvailabilityState.IN_SCOPE else AvailabilityState.UNAVAILABLE
            ListedScope -> AvailabilityState.LISTED
        }
    }

    /** The source the current scope uses. */
    private fun inUseSource(): DataSource? = when (val scope = currentScope()) {
        is NodeSource -> scope.node.binding
        is ScopeSource -> scope.scope
        ListedScope -> null
    }

    internal fun rebuildTree() {
        // Kept before the root is replaced; every item is created anew, so the selection is
        // restored afterwards by source identity.
        val selectedSource = selectedSource()

        // Items folded before the rebuild stay folded afterwards.
        val foldedSources = sourcesTree.root?.let { TreeUtils.flatten(it) }.orEmpty()
            .filterNot { it.isExpanded }
            .mapNotNull { TreeUtils.keyOf(it.value as SourceLabel) }
            .toSet()
        // Drops run entries of sources no longer in the model, so a deleted source leaves no entry
        // behind.
        runs.keys.retainAll(model.getAllDataSources().toSet())

        // The root is hidden (isShowRoot is false) and only carries the top-level items.
        sourcesTree.root = TreeItem<Any>(SectionItem("")).apply {
            val variablesList = model.getStackField() + model.filters.fields
            // The variables section only appears when the stack field or the filters hold at least
            // one field.
            if (variablesList.isNotEmpty()) {
                children += createSectionItem(IconLabelItem(localizer.getString("variables.text"), IconRegistry.variablesIcon()), variablesList)
            }
            visibleSections().forEach { section ->
                children += createSectionItem(IconLabelItem(section.title ?: section.name, section.getIcon() as NodeFactory), section.fields)
            }
            // Only top-level sources are added here; createSourceItem adds child sources
            // recursively.
            model.valueField.forEach { children += createSourceItem(it) }
            // Both item builders expand everything, so folding is re-applied here by key; items
            // whose key is null always come back expanded.
            TreeUtils.flatten(this).forEach { item ->
                if (TreeUtils.keyOf(item.value as SourceLabel) in foldedSources) item.isExpanded = false
            }
        }
        // Depends only on top-level sources, so it shows even when variable sections are listed.
        noSourcesLabel.isVisible = model.valueField.isEmpty()
        selectedSource?.let(::selectSource)
        // The rebuild may change selection and scope, which the flags depend on.
        localizer.refreshFlags()
    }

    private fun selectSource(source: DataSource) {
        // Matches by identity; does nothing when the source is no longer in the tree.
        TreeUtils.findItem(sourcesTree.root) { (it as? SourceItem)?.source === source }?.let { sourcesTree.selectionModel.select(it) }
    }

    /**
     * Creates a top-level source, since the parent passed is null.
     */
    @ActionMethod
    fun addBuilderSource() = notifyCreated(SourceFactory.create(model, null, SourceKind.BUILDER))

    @ActionMethod
    fun addSqlSource() = notifyCreated(SourceFactory.create(model, null, SourceKind.SQL))

    @ActionMethod("flagSourceSelected")
    fun addChildSqlSource() {
        // The elvis return leaves the function without creating anything when no source is
        // selected.
        notifyCreated(selectedSource()?.let { SourceFactory.create(model, it, SourceKind.SQL) } ?: return)
    }

    @ActionMethod("flagSourceSelected")
    fun addChildBuilderSource() {
        notifyCreated(selectedSource()?.let { SourceFactory.create(model, it, SourceKind.BUILDER) } ?: return)
    }

    /**
     * Listeners and client hear of the source first; the rebuild must come before selectSource
     * because the new item exists only afterwards.
     */
    private fun notifyCreated(source: DataSource) {
        sourceCreatedListeners.forEach { it(source) }
        callbacks.onSourceLoaded(source)
        rebuildTree()
        selectSource(source)
    }

    @ActionMethod("flagUsable")
    fun useForNode() {
        val source = selectedSource() ?: return
        // Does nothing when the client has no node handler.
        callbacks.onNodeSelected?.invoke(source)
    }

    @ActionMethod("flagSourceSelected")
    fun editSource() {
        // Editing is handed to the client's onSourceFailed callback with the selected source.
        callbacks.onSourceFailed(selectedSource() ?: return)
    }

    @ActionMethod("flagSourceSelected")
    fun renameSource() {
        val source = selectedSource() ?: return
        // Null when the dialog is cancelled, which ends the rename.
        val name = localizer.promptWithDefault(scene, "renameDialog", source.name) ?: return
        val trimmed = name.trim()
        // Compares the trimmed name, so entering the current name with extra spaces changes
        // nothing.
        if (trimmed == source.name) return
        // A problem reported by checkId is shown and the rename stops before the model is touched.
        renameProblemMessage(source, trimmed)?.let { localizer.showMessage(scene, it); return }
        SourceTree.renameSource(source, trimmed)
        rebuildTree()
        // The client's onRetry follows every change made to the model here.
        callbacks.onRetry()
    }

    @ActionMethod("flagSourceSelected")
    fun deleteSource() {
        val source = selectedSource() ?: return
        // The question also lists child sources and nodes using the source.
        if (!localizer.confirm(scene, deleteConfirmation(source), localizer.getString("deleteSource.ok.text"))) return
        SourceTree.deleteSource(source)
        rebuildTree()
        callbacks.onRetry()
    }

    /** The message explaining why a source can't take the new name, or null when it can. */
    fun renameProblemMessage(source: DataSource, newName: String): String? =
        SourceTree.checkId(model, source, newName)?.let {
            // The problem's name, lowercased, picks the message key, so a problem named DUPLICATE
            // reads renameProblem.duplicate.text.
            localizer.getString("renameProblem.${it.name.lowercase()}.text", newName)
        }

    /** The delete question, naming the child sources and the nodes that use the source. */
    fun deleteConfirmation(source: DataSource): String = buildList {
        // Up to three sentences, the last two only when there are children or using nodes, joined
        // with single spaces.
        add(localizer.getString("deleteQuestion.text", source.name))
        val children = TreeUtils.descendantsOf(source)
        if (children.isNotEmpty()) add(localizer.getString("deleteQuestion.children.text", children.joinToString { it.name }))
        val nodes = SourceTree.nodesUsing(model, source)
        if (nodes.isNotEmpty()) add(localizer.getString("deleteQuestion.nodes.text", nodes.joinToString { it.name }))
    }.joinToString(" ")

    /** The columns of the source's result — null while there is none. */
    private fun toResultColumns(source: DataSource) = executor.itemsOf(source).filterIsInstance<TypedName>().map { NamedType(it.name, it.type) }.ifEmpty { null }

    internal fun startRun(source: DataSource) {
        // A source without query text is never run.
        val queryText = queryTextOf(source) ?: return
        // The query texts of the source and its ancestors are stored in the entry, so runStateOf
        // can tell whether it still fits.
        val parents = ancestorNames(source)
        val pendingItem = ItemList(parents, StatusMessage(RunState.RUNNING, null))
        // Stored before the rebuild so the source shows as RUNNING at once.
        runs[source] = pendingItem
        rebuildTree()
        executor.markDirty(source, true)
        // The listener is bound to this entry, so stopRun can reach it through the entry's
        // settings.
        val listener = createRunListener(pendingItem)
        requestData(source, queryText, listener) { request ->
            when (val decision = request.context) {
                is QueryBindFailure -> onRunEvent(source, pendingItem, newRunEntry(parents, describeUnbound(decision, localizer).format(localizer)))
                is QueryError -> onRunEvent(source, pendingItem, newRunEntry(parents, localizer.getString("refused.text")))
                is QueryResult -> listener.query(source, decision, source.position) { result ->
                    when (result) {
                        is SuccessResult -> onRunEvent(source, pendingItem, null)
                        // Treated like success: the entry is removed and the next rebuild works
                        // out the state anew.
                        Center -> onRunEvent(source, pendingItem, null)
                        is RunFailure -> onRunEvent(
                            source, pendingItem,
                            if (result.error is CancellationException) null else newRunEntry(parents, failureMessage(result))
                        )
                    }
                }
            }
        }
    }

    internal fun stopRun(source: DataSource) {
        val pendingItem = runs[source] ?: return
        // Only a running entry can be stopped; finished entries with messages stay.
        if (pendingItem.owner.status != RunState.RUNNING) return
        // Removed before the stop is started, so any later event for this run fails the identity
        // check in onRunEvent.
        runs.remove(source)
        pendingItem.settings.start()
        rebuildTree()
    }

    /** An engine bound to one run entry. */
    private fun createRunListener(pendingItem: ItemList): EngineApi = CallbackResolver(this, pendingItem)

    private fun onRunEvent(source: DataSource, itemList: ItemList, itemStatus: ItemList?) {
        // Events of a run whose entry was since replaced or removed are ignored; a null status
        // removes the entry so the next rebuild falls back to runStateOf.
        if (runs[source] !== itemList) return
        if (itemStatus == null) runs.remove(source) else runs[source] = itemStatus
        rebuildTree()
    }

    /** The run state of a source: the stored entry while it still fits, otherwise the result of running the query now. */
    private fun runStateOf(source: DataSource): StatusMessage {
        // Without query text the state is NONE; SQL and builder sources say there is no query,
        // other kinds name their kind.
        val queryText = queryTextOf(source) ?: return StatusMessage(
            RunState.NONE,
            when (source.sourceType) {
                SourceKind.SQL, SourceKind.BUILDER -> localizer.getString("noQuery.text")
                else -> localizer.getString("kindNotRunYet.text", source.sourceType.label)
            }
        )
        // Reused only while the stored query texts equal today's; editing the source's or any
        // ancestor's query makes the list differ and the entry is ignored.
        val pendingItem = runs[source]?.takeIf { it.items == ancestorNames(source) }
        pendingItem?.owner?.let { return it }
        // Otherwise the query is run now, so each rebuild may run the queries of sources without
        // results.
        return StatusMessage(RunState.RUN, runAndWait(source, queryText))
    }

    /** @return null on success, the problem message otherwise. */
    private fun runAndWait(source: DataSource, queryText: String): String? {
        // The value returned is whatever the callback set before requestData returned; it stays
        // null when the callback has not run.
        val listener = FlaggedResolver(this)
        var result: String? = null
        requestData(source, queryText, listener) { request ->
            result = when (val decision = request.context) {
                is QueryBindFailure -> if (listener.matched) describeUnbound(decision, localizer).format(localizer) else null
                is QueryResult -> (executor.fetch(source, decision, source.position) as? RunFailure)?.let { failureMessage(it) }
                is QueryError -> null
            }
        }
        return result
    }

    /** A cancelled run reads as stopped; any other failure shows the error's message. */
    private fun failureMessage(result: RunFailure): String =
        if (result.error is CancellationException) localizer.getString("runStopped.text")
        else localizer.getString("runFailed.text", result.error.message ?: ClassNames.describe(result.error))

    /**
     * Entries built here are finished (RUN) and carry the message shown under the source.
     */
    private fun newRunEntry(parents: List<String?>, message: String) =
        ItemList(parents, StatusMessage(RunState.RUN, message))

    /** The query texts of the source and all its ancestors. */
    private fun ancestorNames(source: DataSource): List<String?> =
        generateSequence(source) { it.parentSource }.map { queryTextOf(it) }.toList()

    /**
     * Null when the selected item is a section, variable or column rather than a source.
     */
    private fun selectedSource(): DataSource? = (sourcesTree.selectionModel.selectedItem?.value as? SourceItem)?.source

    /** Whether the selected source can be used for the selected scope's node. */
    private fun isUsableInScope(source: DataSource): Boolean =
        currentScope().let { scope ->
            scope is NodeSource && callbacks.onNodeSelected != null
                    && SourceTree.isReadable(scope.node, source)
        }

// ──────────────────────────────────────────────────────────────────────────────────────────
//  Tree construction
// ──────────────────────────────────────────────────────────────────────────────────────────

    /** The sections with variables to show for the current scope, leaving out the dashboard's filters. */
    private fun visibleSections(): List<PaneNode> =
        when (val scope = currentScope()) {
            is NodeSource -> SourceTree.sourceAncestors(scope.node).toList().asReversed()
            is ScopeSource -> emptyList()
            // A listed scope shows every dashboard filter that is a PaneNode.
            ListedScope -> model.allFilters.filterIsInstance<PaneNode>()
        }.filter { it !== model.filters && it.fields.isNotEmpty() }

    private fun createSectionItem(label: IconLabelItem, fields: List<ColumnSpec2>) =
        TreeItem<Any>(label).apply {
            fields.forEach { field ->
                val constant = field.defaultValue
                // A field region with default EU reads "region = EU", and its variable text is
                // {{region}}.
                val entry = if (constant != null) "${field.name} = $constant" else field.name
                children += TreeItem<Any>(TypedLabel(entry, typeFor(field.type), "{{${field.name}}}", null))
            }
            isExpanded = true
        }

    /** A source's item, with its result columns and its child sources below it. */
    private fun createSourceItem(source: DataSource): TreeItem<Any> {
        val state = availabilityOf(source)
        val resultColumns = toResultColumns(source)
        // A source with result columns drops its run entry and shows no run state; only sources
        // without results ask runStateOf.
        val runState = if (resultColumns == null) runStateOf(source) else { runs.remove(source); null }
        // The unavailability reason and the run message each take a line; null when both are
        // absent.
        val detailMessage = listOfNotNull(sourceNameOf(source, state), runState?.message).joinToString("\n").takeIf { it.isNotEmpty() }
        return TreeItem<Any>(SourceItem(source, state, runState?.status ?: RunState.NONE, detailMessage)).apply {
            resultColumns.orEmpty().forEach { children += TreeItem<Any>(columnItem(it, state)) }

            // Child sources follow the result columns, so columns always come first under a
            // source.
            source.childFolder.forEach { children += createSourceItem(it) }
            isExpanded = true
        }
    }

    /** A result column leaf: its name, type icon, the variable it yields in the current scope and a note for the own result. */
    private fun columnItem(column: NamedType, state: AvailabilityState): TypedLabel {
        // The source in use under a source scope shows its own result.
        val ownResult = state == AvailabilityState.IN_USE && currentScope() is ScopeSource
        // The source in use or a listed one yields the bare column name, an ancestor's column the
        // braced form, so column total of an ancestor gives {{total}}; other states yield no
        // variable.
        val variable = when {
            ownResult -> null
            state == AvailabilityState.IN_USE || state == AvailabilityState.LISTED -> column.name
            state == AvailabilityState.IN_SCOPE -> "{{${column.name}}}"
            else -> null
        }
        return TypedLabel(column.name, column.type?.let { TypeMapper.forValueType(it) }, variable, localizer.getString("ownResult.text").takeIf { ownResult })
    }

    /** Explains why a source is unavailable; null for every other state. */
    private fun sourceNameOf(source: DataSource, state: AvailabilityState) = if (state != AvailabilityState.UNAVAILABLE) null else when (val scope = currentScope()) {
        is NodeSource -> SourceTree.findBlockingSource(scope.node, source)?.let { localizer.getString("unavailable.text", it.name) }
        is ScopeSource -> localizer.getString("notAnAncestor.text")
        ListedScope -> null
    }

    /**
     * Picks the icon by the ordinal of DataType2, so reordering that enum changes the icons;
     * ordinals 0 and 1 share the column icon, and an ordinal above 6 throws.
     */
    private fun typeFor(type: DataType2?): NodeFactory = when (type?.ordinal) {
        null -> IconRegistry.plainIcon()
        0, 1 -> IconRegistry.columnIcon()
        2 -> IconRegistry.textIcon()
        3 -> IconRegistry.numberIcon()
        4 -> IconRegistry.dateIcon()
        5 -> IconRegistry.booleanIcon()
        6 -> IconRegistry.listIcon()
        else -> throw NoWhenBranchMatchedException()
    }

    companion object
}
