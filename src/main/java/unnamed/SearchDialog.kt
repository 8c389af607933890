/*
 * Collects search options into a SearchRequest and runs it one of two ways. With no connector it
 * matches table and column names in the project model; otherwise it starts a SearchTask on the
 * live connection. Results arrive as SearchTableSummary items through addResult, which re-sorts
 * the list by schema and then table on every insert. currentTask is the shared state: it drives
 * flagIsSearching and flagCanSearch, cancel() stops it, and onSearchFinished clears it once the
 * task ends. Each result cell opens a matches dialog or, for a table that failed, an SQL details
 * dialog.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import javafx.application.Platform
import javafx.collections.FXCollections
import javafx.concurrent.Worker
import javafx.scene.Node
import javafx.scene.control.CheckBox
import javafx.scene.control.ComboBox
import javafx.scene.control.Label
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.TextField
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox

class SearchDialog(private val workspace: Workspace) : ButtonTypeDialog(workspace) {

    private val searchField: TextField = rx.textField("searchField")

    // Created in init, after the database support check.
    private val caseSensitiveCheck: CheckBox
    private val wholeWordsCheck: CheckBox
    private val regexCheck: CheckBox
    private val searchInTextCheck: CheckBox
    private val searchInNumbersCheck: CheckBox
    private val searchInLobsCheck: CheckBox

    private val schemaCombo: ComboBox<String> = rx.comboBox("schemaCombo")

    private val tableFilterField: TextField = rx.textField("tableFilterField")

    private val maxRowsCombo: ComboBox<Int> = rx.comboBox("maxRowsCombo")

    private val resultsList: ListView<SearchTableSummary> = ListView<SearchTableSummary>().setNodeId("resultsList")

    private val statusLabel = Label()

    /**
     * Task of the search in progress; it is null before any search and after onSearchFinished.
     * isSearching and canSearch read it, so each change must be followed by rx.refreshActions for
     * the buttons to update.
     */
    private var currentTask: SearchTask? = null

    init {
        setDialogTitleAndHeader()
        val dbms = Dbms.forDbId(workspace.project().dbId)
        // An unsupported database only produces an error message here; the rest of init still runs
        // and the dialog is built.
        if (!SearchSupport.supportsSearch(dbms))
            showError("notSupported.text")

        caseSensitiveCheck = rx.checkBox("checkCaseSensitive", false)
        wholeWordsCheck = rx.checkBox("checkWholeWords", false)
        regexCheck = rx.checkBox("checkRegex", false)
        searchInTextCheck = rx.checkBox("checkSearchInText", true)
        searchInNumbersCheck = rx.checkBox("checkSearchInNumbers", true)
        searchInLobsCheck = rx.checkBox("checkSearchInLobs", false)

        // These two options are disabled when the Dbms lacks support, but search still copies
        // their selection state into the request.
        wholeWordsCheck.isDisable = !SearchSupport.usesWholeWord(dbms)
        regexCheck.isDisable = !SearchSupport.usesRegex(dbms)


        schemaCombo.items = FXCollections.observableArrayList(schemaNames())
        // Index 0 is the all-schemas entry that schemaNames puts first, so by default every schema
        // is searched.
        schemaCombo.selectionModel.select(0)

        maxRowsCombo.items = FXCollections.observableArrayList(10, 50, 100, 500, 1000)
        // Preselects 100 rows per table, the same value search falls back to when no item is
        // selected.
        maxRowsCombo.selectionModel.select(maxRowsCombo.items.indexOf(100))

        resultsList.setCellFactory { createResultCell(it) }

        resultsList.setPrefSize(600.0, 280.0)

        // These flag names are the ones named by @ActionMethod, so the search button's enabled
        // state follows canSearch.
        rx.registerFlag("flagIsSearching") { isSearching() }
        rx.registerFlag("flagCanSearch") { canSearch() }
        // Every text change re-evaluates the flags, so the search button enables only once the
        // field holds non-blank text.
        searchField.textProperty().addListener { _, _, _ -> rx.refreshActions() }
        // Enter in the field obeys the same condition as the button, so it cannot start a second
        // search while one is running.
        searchField.setOnAction { if (canSearch()) search() }
        setInitFocusedNode(searchField)
        rx.refreshActions()
    }

    private fun schemaNames(): List<String> {
        // The label comes first so that it is index 0. search compares the selected item with this
        // same string to choose between all schemas (null) and one named schema.
        val names = mutableListOf(rx.getString("allSchemas.text"))
        names += workspace.project().schemas.map { it.name }
        return names
    }

    override fun createContentPane(): Node {
        HBox.setHgrow(searchField, Priority.ALWAYS)
        HBox.setHgrow(tableFilterField, Priority.ALWAYS)
        return VBox()
            .spaceVBox()
            .addChild(
                HBox()
                    .spaceHBox()
                    .addChildren(rx.label("searchTermLabel"), searchField, rx.button("search"))
            )
            .addWrappedChildren(caseSensitiveCheck, wholeWordsCheck, regexCheck)
            .addWrappedChildren(searchInTextCheck, searchInNumbersCheck, searchInLobsCheck)
            .addWrappedChildren(
                rx.label("schemaLabel"), schemaCombo,
                rx.label("tableFilterLabel"), tableFilterField,
                rx.label("maxRowsLabel"), maxRowsCombo
            )
            .addChild(rx.label("resultsLabel"))
            .addGrowingChild(resultsList)
            .addChild(statusLabel)
    }

    override fun createButtons() {
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    override fun cancel(): Boolean {
        // cancel(true) interrupts a running task; its CANCELLED state then reaches
        // onSearchFinished through the state listener set up in search.
        currentTask?.cancel(true)
        return super.cancel()
    }

    @ActionMethod("flagCanSearch")
    fun search() {
        val connector = workspace.connector
        // The read-only flag is checked before the connector, so it blocks the model-only search
        // as well.
        if (ReadOnlyFlagHolder.instance.readOnlyFlag.get()) {
            showError("readOnly.text")
            return
        }
        // The LOB warning appears once: after the first display the preference is stored as
        // "true". Any other value, or none, counts as not yet shown.
        if (searchInLobsCheck.isSelected && PreferenceStore["searchInDatabase.lobWarningShown"]?.toBoolean() != true) {
            showInformation("lobWarning.text")
            PreferenceStore.put("searchInDatabase.lobWarningShown", "true")
        }
        // Clearing first keeps results of an earlier search from mixing with the new ones.
        resultsList.items.clear()
        statusLabel.text = rx.getString("progressStarting.text")

        val selectedSchema = schemaCombo.selectionModel.selectedItem
        val allSchemas = rx.getString("allSchemas.text")

        // Example: schema "Orders" and filter "  cust  " give schemaNames setOf("Orders") and
        // tableNameFilter "cust"; a blank filter gives null, and the all-schemas entry gives null
        // schemaNames.
        val request = SearchRequest(
            searchTerm = searchField.text.trim(),
            caseSensitive = caseSensitiveCheck.isSelected,
            wholeWord = wholeWordsCheck.isSelected,
            regexMode = regexCheck.isSelected,
            searchInText = searchInTextCheck.isSelected,
            searchInNumbers = searchInNumbersCheck.isSelected,
            searchInLobs = searchInLobsCheck.isSelected,
            maxRowsPerTable = maxRowsCombo.selectionModel.selectedItem ?: 100,
            schemaNames = if (selectedSchema == allSchemas) null else setOf(selectedSchema),
            tableNameFilter = tableFilterField.text.trim().takeIf { it.isNotEmpty() }
        )

        if (connector == null) {
            // Without a connection the model is searched: the names of its tables and their columns.
            TableSearcher.listTables(workspace.project(), request).map { TableSearcher.searchNames(it, request) }
                .filter { it.matchCount > 0 }.forEach { addResult(SearchTableSummary(it.qualifiedTableName, it.matchCount, it, false, null)) }
            // currentTask stays null on this path, so canSearch still allows another search right
            // away.
            statusLabel.text = rx.getString("noConnection.text")
            return
        }
        // Each table summary the task reports goes through addResult, so the list stays sorted as
        // results stream in.
        val task = SearchTask(workspace.project(), connector, request) { addResult(it) }
        currentTask = task
        // SUCCEEDED, CANCELLED and FAILED all end in onSearchFinished, which clears currentTask so
        // another search can start.
        task.stateProperty().addListener { _, _, state ->
            if (state == Worker.State.SUCCEEDED || state == Worker.State.CANCELLED || state == Worker.State.FAILED) {
                Platform.runLater { onSearchFinished(task) }
            }
        }
        // Progress messages from the task are mirrored into the status label while it runs.
        task.messageProperty().addListener { _, _, message ->
            Platform.runLater { showStatusMessage(message) }
        }

        // Refreshing after currentTask is set disables the search button before the task starts
        // running.
        rx.refreshActions()
        workspace.localizer().runTask(task)
    }

    private fun sortResults() {
        // Sorts by schema name, then table name. sortedWith is stable, so ties keep their arrival
        // order. The whole list is re-sorted on every added result.
        val sorted = resultsList.items.sortedWith(
            compareBy<SearchTableSummary> { it.tableResult.schemaName }
                .thenBy { it.tableResult.tableName }
        )
        resultsList.items.setAll(sorted)
    }

    private fun addResult(result: SearchTableSummary) {
        resultsList.items.add(result)
        sortResults()
    }

    private fun showMatchesDialog(rm: SearchTableSummary) {
        SearchResultsDialog(workspace, rm.tableResult).showDialog()
    }

    private fun showSqlDialog(rm: SearchTableSummary) {
        SqlDetailsDialog(workspace, rm.tableResult).showDialog()
    }

    private fun createResultCell(view: ListView<SearchTableSummary>): ListCell<SearchTableSummary> {
        return SearchResultCell(rx, { showMatchesDialog(it) }, { showSqlDialog(it) })
    }

    private fun isSearching(): Boolean {
        // True only while a task exists and has not reached a terminal state.
        return currentTask?.isDone?.not() ?: false
    }

    private fun canSearch(): Boolean {
        // Search is allowed when the term is not blank and either no task exists or the last one
        // is done.
        return searchField.text.isNotBlank() && (currentTask?.isDone ?: true)
    }


    private fun onSearchFinished(task: SearchTask) {
        // The task's last message becomes the final status, replacing any progress text.
        statusLabel.text = task.message
        currentTask = null
        rx.refreshActions()
    }

    private fun showStatusMessage(s: String?) {
        statusLabel.text = s
    }

}
