/*
 * A tab pane holding one editor tab for the selected dashboard node and one tab per opened data
 * source, kept in step with the session state. The init block wires the session's selection to
 * show or hide the editor tab, its update callbacks to syncSources and tree rebuilds, and tab
 * selection to closeSelected, which points the navigator at the selected source. savedNames
 * snapshots source names so syncSources can pass renames to each editor. Closing a source tab may
 * ask to apply unsaved edits and deletes an empty source created from the navigator.
 */
package unnamed

import javafx.scene.control.ButtonBar
import javafx.scene.control.Tab
import javafx.scene.control.TabPane

class EditorPane(
    private val workspace: Dashboard,
    private val sessionState: DashboardCanvas,
    private val navigator: DataSourcesPane,
    private val editor: NodeEditor,
    private val emptyState: SourceTreeClient,
    private val resources: WorkspaceProvider,
    private val bundleName: String,
) : TabPane() {

    private val messages = Localizer2(EditorPane::class, this)

    private val editorTab = Tab()

    private val sourceTabs: MutableList<SourceTab> = mutableListOf()

    private val dirtyModels: MutableSet<DataSource> = mutableSetOf()

    /**
     * Source names as of construction or the last syncSources; compared with current names to
     * detect renames.
     */
    private var savedNames: Map<DataSource, String> = snapshotNames()

    init {
        id = "bottomPane"

        tabClosingPolicy = TabPane.TabClosingPolicy.ALL_TABS

        editorTab.id = "editorTab"
        editorTab.content = editor
        editorTab.textProperty().bind(editor.headerTextProperty)
        // Closing the editor tab applies any text still typed in the editor.
        editorTab.setOnClosed { editor.applyTypedText() }

        // Every selection change, including to no tab, re-points the navigator through
        // closeSelected.
        selectionModel.selectedItemProperty().addListener { _, _, _ -> closeSelected() }

        // Shows the editor tab at once if a node is already selected when the pane is built.
        showEditorTab(sessionState.selection.get())
        sessionState.selection.addListener { _, _, newNode -> showEditorTab(newNode) }
        sessionState.addSelectionListener(::showEditorTab)

        sessionState.addUpdateCallback(::syncSources)
        sessionState.addUpdateCallback(navigator::rebuildTree)
        sessionState.addRefreshCallback(navigator::refreshTree)
        sessionState.enqueueUpdate(::refreshAll)

        // Sources created from the navigator are remembered, so an empty one is removed again when its tab closes
        navigator.addSourceCreatedListener { dirtyModels.add(it) }
    }

    fun showSource(source: DataSource) {
        // Matches by identity (===), so only the same source instance reuses its tab; otherwise a
        // new tab is added.
        val sourceTab = sourceTabs.firstOrNull { it.source === source } ?: addSourceTab(source)
        selectionModel.select(sourceTab.tab)
    }

    fun saveAll() {
        syncSources()
        for (sourceTab in sourceTabs) {
            sourceTab.editor.applyEdits()
        }
    }

    fun confirmAllClosed(): Boolean {
        // Iterates a copy because removeSourceTab mutates sourceTabs; the first refused tab stops
        // the loop, leaving it and all later tabs open.
        for (sourceTab in sourceTabs.toList()) {
            if (!confirmClose(sourceTab)) return false
            tabs.remove(sourceTab.tab)
            removeSourceTab(sourceTab)
        }
        return true
    }

    fun closeAll() {
        for (sourceTab in sourceTabs) sourceTab.editor.reset()
    }

    fun closeSelected() {
        val tab = selectionModel.selectedItem
        when {
            // With no tab selected the navigator falls back to the empty-state client.
            tab == null -> navigator.setCallbacks(emptyState)
            tab === editorTab -> editor.showModel()
            else -> sourceTabs
                .firstOrNull { it.tab === tab }
                ?.let { openSource(it.editor) }
        }
    }

    private fun openSource(sourcePane: SourceEditorPane) {
        // Navigator picks insert text into this source's editor, and opening another source goes
        // through showSource.
        navigator.setCallbacks(
            SourceTreeClient(
                ScopeSource(sourcePane.source),
                sourcePane::insertText,
                ::showSource,
                {},
                null,
            ) {},
        )
    }

    private fun showEditorTab(node: BiNode?) {
        when (node) {
            // No selected node hides the editor tab; otherwise it is put back at index 0 if
            // missing and selected.
            null -> tabs.remove(editorTab)
            else -> {
                if (!tabs.contains(editorTab)) {
                    tabs.add(0, editorTab)
                }
                selectionModel.select(editorTab)
            }
        }
    }

    private fun addSourceTab(source: DataSource): SourceTab {
        val sourcePane = SourceEditorPane(source, resources, bundleName, sessionState.getHost(), navigator::refreshTree)
        val sourceTab = SourceTab(source, sourcePane, Tab(null, sourcePane))
        sourceTab.tab.setOnCloseRequest {
            // Consuming the request keeps the tab open when the user cancels or applying edits
            // fails.
            if (!confirmClose(sourceTab))
                it.consume()
        }
        sourceTab.tab.setOnClosed { removeSourceTab(sourceTab) }
        sourcePane.dirtyProperty.addListener { _, _, _ -> updateTabTitle(sourceTab) }
        sourcePane.builderDirtyProperty.addListener { _, _, _ -> updateTabTitle(sourceTab) }
        updateTabTitle(sourceTab)
        sourceTabs += sourceTab
        tabs += sourceTab.tab
        val sequence = queryTextOf(source)
        // The editor's reset is called only when the source already has non-blank query text.
        if (!sequence.isNullOrBlank())
            sourcePane.reset()
        return sourceTab
    }

    private fun updateTabTitle(sourceTab: SourceTab) {
        val title = sourceTab.editor.tabTitle()
        // Either kind of unapplied change wraps the title in the localized unappliedTitle.text
        // form.
        sourceTab.tab.text = when (sourceTab.editor.dirtyProperty.get() || sourceTab.editor.builderDirtyProperty.get()) {
            true -> messages.c("unappliedTitle.text", title)
            false -> title
        }
        sourceTab.tab.id = "sourceTab-${sourceTab.source.name}"
    }

    private fun confirmClose(sourceTab: SourceTab): Boolean {
        // Only dirtyProperty is checked here; a clean editor, or a source no longer in the
        // workspace, closes without asking.
        if (!sourceTab.editor.dirtyProperty.get())
            return true
        if (!workspace.getAllDataSources().contains(sourceTab.source))
            return true

        selectionModel.select(sourceTab.tab)

        // The dialog runs inside runBusy; YES closes only if applyEdits returns true, NO closes
        // discarding edits, and any other answer keeps the tab.
        return when (sessionState.runBusy { messages.choose(scene, "closeSourceTab", ButtonBar.ButtonData.YES, ButtonBar.ButtonData.NO) }) {
            ButtonBar.ButtonData.YES -> sourceTab.editor.applyEdits()
            ButtonBar.ButtonData.NO -> true
            else -> false
        }
    }

    private fun removeSourceTab(sourceTab: SourceTab) {
        sourceTabs.remove(sourceTab)
        val source = sourceTab.source
        // Removed before the workspace check, so the set never keeps an entry for a closed tab.
        val createdHere = dirtyModels.remove(source)

        if (!workspace.getAllDataSources().contains(source)) return

        sourceTab.editor.reset()

        // Deleted only when created from the navigator and still without query text or child
        // folder entries, e.g. a new source opened and closed untouched.
        if (createdHere && queryTextOf(source) == null && source.childFolder.isEmpty()) {
            SourceTree.deleteSource(source)
            navigator.rebuildTree()
        }
    }

    internal fun refreshAll() {
        for (sourceTab in sourceTabs) {
            sourceTab.editor.refresh()
        }
    }

    private fun syncSources() {
        val list = workspace.getAllDataSources()
        // Tabs whose source has left the workspace are dropped without any prompt.
        val toRemove = sourceTabs.filter { it.source !in list }
        for (sourceTab in toRemove) {
            sourceTabs.remove(sourceTab)
            dirtyModels.remove(sourceTab.source)
            tabs.remove(sourceTab.tab)
        }
        val previousNames = savedNames
        savedNames = snapshotNames()
        // Only sources present in the previous snapshot count, so new sources are not renames;
        // e.g. a source once named a and now b makes every editor get applyRename(a, b).
        val changed = list.filter { it in previousNames && previousNames[it] != it.name }
        for (sourceTab in sourceTabs) {
            for (source in changed) {
                sourceTab.editor.applyRename(previousNames.getValue(source), source.name)
            }
            sourceTab.editor.refresh()
            updateTabTitle(sourceTab)
        }
    }

    private fun snapshotNames(): Map<DataSource, String> = buildMap {
        for (source in workspace.getAllDataSources())
            put(source, source.name)
    }

    /**
     * holder for a source tab and the model and editor in it, bundled together
     *
     * @property source the source in this element
     * @property editor the tool pane managing this source
     * @property tab    the tab in which it is to be shown
     */
    private class SourceTab(val source: DataSource, val editor: SourceEditorPane, val tab: Tab)

    companion object {
        /**
         * The client of the dashboard's own data sources tree (ListedScope): [callback] hears a loaded
         * and a failed source; no column shows badges.
         */
        fun sourceFor(callback: (Any?) -> Unit): SourceTreeClient =
            SourceTreeClient(ListedScope, callback, callback, { }, null, {}).apply { badges = { emptyList() } }
    }
}
