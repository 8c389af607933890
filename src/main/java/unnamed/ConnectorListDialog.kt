/*
 * Shows the saved connections of one DBMS in a searchable list and hands the chosen connector back
 * as the dialog result. `connectors` is the only backing list: `filteredConnectors` wraps it for
 * the `ListView`, and every add, clone, remove or import changes it directly. Per-row actions come
 * back from each cell through method references, and most of them end in `refreshAll`, which
 * re-renders the cells and recomputes the summary. The dialog listens to the read-only flag from
 * the time it is built until it is hidden. Export writes an XML file through `ConnectorWriter`,
 * and import parses one with `ConnectorLoader` before reloading the list.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Connector
import com.alravia.dbschema.schema.ConnectorManager
import com.alravia.dbschema.schema.store.ConnectorLoader
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets
import javafx.beans.value.ChangeListener
import javafx.collections.FXCollections
import javafx.collections.transformation.FilteredList
import javafx.geometry.Insets
import javafx.geometry.Pos
import javafx.scene.Node
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.ButtonBar
import javafx.scene.control.ButtonType
import javafx.scene.control.DialogEvent
import javafx.scene.control.Label
import javafx.scene.control.ListView
import javafx.scene.control.TextField
import javafx.scene.input.MouseButton
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.scene.layout.VBox
import javafx.util.Callback

// Dialog listing the saved connections of one DBMS, with search, import, export and driver management.
class ConnectorListDialog(
    // Scene whose window owns the dialog; also used to open the connection dialogs.
    private val scene: Scene,
    // DBMS identifier whose connections are listed.
    private val dbmsId: String,
    // Connector to preselect, or null to select the last used one stored in the preferences.
    private val connector: Connector?,
    // Called after a connection is added or edited.
    private val onConnectorSaved: (Connector) -> Unit,
    // Called after a connection is deleted or connections are imported.
    private val onConnectionsChanged: () -> Unit,
    // When true, an offline banner is shown above the connection list.
    private val showOfflineHeader: Boolean,
    // Edits a connector and returns it, or null when cancelled.
    private val connectorEditor: (Connector) -> Connector?,
) : DialogBase<Connector>(scene.window) {

    // Edits connectors with the connection dialog.
    constructor(
        scene: Scene,
        dbmsId: String,
        connector: Connector?,
        onConnectorSaved: (Connector) -> Unit,
        onConnectionsChanged: () -> Unit,
        showOfflineHeader: Boolean,
    ) : this(scene, dbmsId, connector, onConnectorSaved, onConnectionsChanged, showOfflineHeader, {
        // An empty `Optional` from the connection dialog is mapped to null, which matches the
        // editor's null-on-cancel contract.
        ConnectionDialog(scene, it).showDialog().orElse(null)
    })

    // Connections of this DBMS shown in the list.
    private val connectors = FXCollections.observableArrayList(ConnectorManager.a(dbmsId))
    // Filtered view over connectors: drives ListView items and the search box predicate.
    private val filteredConnectors = FilteredList(connectors)
    // List of connections.
    private val connectorList = ListView<Connector>().setNodeId("listView")
    // Free-text filter box keyed on name or URL substring.
    private val filterField = rx.textField("filterField").addStyleClasses("search-field")
    // Shows the number of connections and how many of them are connected.
    private val summaryLabel = Label().addStyleClasses("text-muted")

    // Refreshes the list whenever ReadOnlyFlagHolder.readOnlyFlag changes.
    private val flagListener: ChangeListener<Boolean> = ChangeListener { _, _, _ -> refreshAll() }

    // Layout the dialog and wire up list, filter, and localization.
    init {
        // The export action is enabled only while connections exist.
        rx.registerFlag("flagHasConnections") { ConnectorManager.b().isNotEmpty() }
        connectorList.styleClass.add("row-list")
        connectorList.items = filteredConnectors
        connectorList.placeholder = rx.node("noConnections")
        connectorList.cellFactory = Callback {
            // `readOnlyFlag::get` is passed as a function, so a cell reads the flag's value at the
            // time it calls it rather than a copy taken when the cell was made.
            ConnectorListCell(
                rx,
                ReadOnlyFlagHolder.instance.readOnlyFlag::get,
                this::toggleVisibleInMenu,
                this::editConnection,
                this::cloneConnection,
                this::disconnect,
                this::removeConnection
            )
        }
        connectorList.selectionModel.selectedItemProperty().addListener { _, _, _ -> rx.refresh() }
        connectorList.setOnMouseClicked { event ->
            val selected = connectorList.selectionModel.selectedItem ?: return@setOnMouseClicked
            if (event.clickCount == 2 && event.button == MouseButton.PRIMARY) {
                result = if (selected.needsEdit()) connectorEditor(selected) else selected
                close()
            }
        }

        // Setting both the preferred and the minimum size stops the list from shrinking below 700
        // by 380 when the window is resized.
        connectorList.setPrefSize(700.0, 380.0)
        connectorList.setMinSize(700.0, 380.0)

        // The predicate is rebuilt on every text change, so the rows narrow as the user types.
        filterField.textProperty().addListener { _, _, value -> applyFilter(value) }
        // This runs after `items` is bound to the filtered list, so the fallback to row 0 sees the
        // real rows.
        selectInitialConnection()
        updateSummary()
        rx.refresh()
        setInitFocusedNode(connectorList)

        // The listener captures this dialog, so without the removal below it would keep calling
        // `refreshAll` after the dialog is hidden.
        ReadOnlyFlagHolder.instance.readOnlyFlag.addListener(flagListener)

        addEventHandler(DialogEvent.DIALOG_HIDDEN) { ReadOnlyFlagHolder.instance.readOnlyFlag.removeListener(flagListener) }

        // A null button, or any button whose data is not OK_DONE, yields null, so `result` reaches
        // the caller only through OK.
        resultConverter = Callback {
            if (it != null && it.buttonData == ButtonBar.ButtonData.OK_DONE) result else null
        }
    }

    override fun createButtons() {
        addActionButton("addConnection", ButtonBar.ButtonData.LEFT)
        addActionButton("importConnections", ButtonBar.ButtonData.LEFT)
        addActionButton("exportConnections", ButtonBar.ButtonData.LEFT)
        addActionButton("manageDrivers", ButtonBar.ButtonData.LEFT)
        addOkButton()
        addCancelButton()
    }

    /**
     * When the editor is cancelled, `result` is left as it was. The selected name is stored even
     * then. For dbmsId "PostgreSQL" the key is "PostgreSQL-NonOperativeConnector", the key
     * `selectInitialConnection` reads next time. The method always closes.
     */
    override fun apply(): CloseChoice {
        val selected = connectorList.selectionModel.selectedItem
        if (selected != null) {
            if (selected.needsEdit()) {
                connectorEditor(selected)?.let { result = it }
            } else {
                result = selected
            }
            PreferenceStore2.setString("${dbmsId}-NonOperativeConnector", selected.name)
        }
        close()
        return CloseChoice.CLOSE
    }

    override fun createContentPane(): Node {
        val mainPanel = VBox().spaceVBox(0.0)
        mainPanel.children.add(createHeader())
        // The banner sits between the header and the list only when `showOfflineHeader` is set.
        if (showOfflineHeader) {
            mainPanel.children.add(createOfflineBanner())
        }
        mainPanel.children.add(connectorList)
        // The list, not the header or banner, takes any extra height.
        VBox.setVgrow(connectorList, Priority.ALWAYS)
        return mainPanel
    }

    private fun createHeader(): Node {
        val title = Label(Dbms.c(dbmsId).displayNameOrDbId).addStyleClasses("font-bold", "font-larger")
        val headerInfo = VBox(title, summaryLabel).spaceVBoxNarrow()
        val header = HBox().spaceHBox(12.0).also { it.alignment = Pos.CENTER_LEFT }
        header.padding = Insets(2.0, 2.0, 12.0, 2.0)
        // The children are laid out left to right: icon, title block, spacer, then the filter
        // field.
        header.addChildren(IconCache.createIcon(dbmsId, 24.0), headerInfo, hGrowSpacer(), filterField)
        return header
    }

    private fun createOfflineBanner(): Node {
        val banner = rx.label("offlineHeader").addStyleClasses("banner")
        banner.isWrapText = true
        banner.maxWidth = Double.MAX_VALUE
        return banner
    }

    private fun applyFilter(value: String?) {
        // Null, empty and blank text all show every row. A query of "prod" matches a connector
        // named "Prod-DB" because `ignoreCase` is true, and it also matches a URL containing
        // "prod". A null URL counts as empty, so that row can match only by name.
        val query = value?.trim().orEmpty()
        if (query.isEmpty()) {
            filteredConnectors.setPredicate { true }
        } else {
            filteredConnectors.setPredicate {
                it.name.contains(query, true) || (it.url ?: "").contains(query, true)
            }
        }
    }

    private fun selectInitialConnection() {
        // An explicit connector takes precedence over the stored name. The stored name is looked
        // up with `dbmsId` through `ConnectorManager.a`, and a null from both sources falls back
        // to the first row.
        val target = connector ?: PreferenceStore2.getString("${dbmsId}-NonOperativeConnector")?.let { ConnectorManager.a(dbmsId, it) }
        if (target != null) {
            connectorList.selectionModel.select(target)
        } else if (connectorList.items.isNotEmpty()) {
            connectorList.selectionModel.select(0)
        }
    }

    private fun updateSummary() {
        val total = connectors.size
        // The count covers all connectors, not only the filtered rows. A connector counts as
        // connected when it has at least one active or idle envoy; for example, 5 connectors with
        // 2 using envoys pass "5" and "2".
        val connected = connectors.count { it.activeEnvoyCount + it.idleEnvoyCount > 0 }
        summaryLabel.text = rx.getString("summary.text", "$total", "$connected")
    }

    /**
     * `ListView.refresh` is needed because changes made in place to a `Connector`, such as its
     * menu visibility, do not fire list change events.
     */
    private fun refreshAll() {
        connectorList.refresh()
        updateSummary()
        rx.refresh()
    }

    @ActionMethod
    fun addConnection() {
        // If the dialog returns nothing but `createdConnector()` still yields a connector, that
        // connector is added and selected without calling `onConnectorSaved`. With neither, the
        // selection moves to the first row.
        val dialog = ConnectionDialog(scene, dbmsId).prepare()
        dialog.showDialog().ifPresentOrElse({ saved ->
            connectors.add(saved)
            connectorList.selectionModel.select(saved)
            onConnectorSaved(saved)
            refreshAll()
        }, {
            dialog.createdConnector()?.let { saved ->
                connectors.add(saved)
                connectorList.selectionModel.select(saved)
                refreshAll()
            } ?: run {
                if (connectorList.items.isNotEmpty()) {
                    connectorList.selectionModel.select(0)
                }
            }
        })
    }

    private fun toggleVisibleInMenu(connector: Connector) {
        // The flag is flipped on the shared `Connector` object itself, and then
        // `ConnectorManager.f()` is called, as it is after a removal and a successful import.
        connector.isVisibleInMenu = !connector.isVisibleInMenu
        ConnectorManager.f()
        refreshAll()
    }

    private fun removeConnection(connector: Connector) {
        // The connector is marked and `ConnectorManager.f()` runs before `onConnectionsChanged` is
        // called. Only then is the row removed from `connectors`, which also drops it from
        // `filteredConnectors`.
        connector.markForDeletion()
        ConnectorManager.f()
        onConnectionsChanged()
        connectors.remove(connector)
        refreshAll()
    }

    private fun editConnection(connector: Connector) {
        // `onConnectorSaved` runs only for a non-null edit result, but the refresh always runs, so
        // edits made in place still show.
        connectorEditor(connector)?.let(onConnectorSaved)
        refreshAll()
    }

    private fun cloneConnection(connector: Connector) {
        // The clone is added before editing, so cancelling the editor leaves it in the list, and
        // `onConnectorSaved` is not called.
        val clone = ConnectorManager.a(connector)
        connectors.add(clone)
        connectorEditor(clone)
        refreshAll()
    }

    private fun disconnect(connector: Connector) {
        // After the envoys close, `refreshAll` recomputes the connected count in the summary.
        connector.closeAllEnvoysAndSsh()
        connector.refresh()
        refreshAll()
    }

    @ActionMethod("flagHasConnections")
    fun exportConnections() {
        val currentDbms = dbmsId
        val allDbmsIds = ConnectorManager.b()
        // Ask which connections to export only when other-DBMS connections exist; otherwise export without asking.
        val hasOtherDbms = allDbmsIds.any { it != currentDbms }
        val dbmsToExport: Collection<String> = if (!hasOtherDbms) {
            allDbmsIds
        } else {
            val allBtn = ButtonType("Export All Connections", ButtonBar.ButtonData.OK_DONE)
            val currentBtn = ButtonType("Only $currentDbms", ButtonBar.ButtonData.OTHER)
            val prompt =
                AlertBuilder(Alert.AlertType.CONFIRMATION).withOwner(findScene(this))
                    .withTitle(rx.getString("dialog.title.text"))
                    .withMessage("There are connections for other databases besides $currentDbms. What do you want to export?")
                    .withButtons(allBtn, currentBtn, ButtonType.CANCEL)

            DialogButtonIds.assignButtonId(prompt.dialogPane, allBtn, "exportAll")
            DialogButtonIds.assignButtonId(prompt.dialogPane, currentBtn, "exportCurrentDbms")

            // Cancel, or closing the prompt, returns without choosing a file.
            when (prompt.buttonData()) {
                ButtonBar.ButtonData.OK_DONE -> allDbmsIds
                ButtonBar.ButtonData.OTHER -> listOf(currentDbms)
                else -> return
            }
        }
        val selectedDbmsIds: Collection<String> = dbmsToExport

        // A null file means the chooser was cancelled.
        val file = FileDialogs.chooseFile(
            findScene(this), "Export Connections", FileOperation.save,
            arrayOf(FileFormat.XML),
            initialFileName = "dbschema-connections.xml"
        ) ?: return

        try {
            // `use` closes the UTF-8 writer even when writing fails. Any exception is caught below
            // and passed to `rx.showError`.
            XmlWriter(OutputStreamWriter(FileOutputStream(file), StandardCharsets.UTF_8)).use { wr ->
                ConnectorWriter.writeConnectors(wr, selectedDbmsIds, ProfileKind.Export)
            }
            // The reported count is computed after writing by summing the size of
            // `ConnectorManager.a(id)` for each exported id; for example, ids with 3 and 2
            // connections report 5.
            val exported = selectedDbmsIds.sumOf { ConnectorManager.a(it).size }
            rx.showMessage(findScene(this), "Exported $exported connection(s) to:\n${file.absolutePath}")
        } catch (e: Exception) {
            rx.showError(findScene(this), e)
        }
    }

    @ActionMethod
    fun importConnections() {
        val file = FileDialogs.chooseFile(
            findScene(this), "Import Connections", FileOperation.open,
            arrayOf(FileFormat.XML)
        ) ?: return

        val loader = ConnectorLoader(ProfileKind.Export)
        try {
            // A parse failure returns before migration, before `ConnectorManager.f()` and before
            // the list reloads.
            FileInputStream(file).use { loader.parse(it) }
        } catch (e: Exception) {
            rx.showError(findScene(this), e)
            return
        }
        // The migration runs on every successful parse, even when nothing was imported.
        SshTunnelMigrator.migrateConnectors(ConnectorManager.c())
        if (loader.imported > 0) {
            ConnectorManager.f()
            onConnectionsChanged()
        }
        // `setAll` replaces the contents but keeps the same list object, so `filteredConnectors`
        // and the `ListView` stay bound to it.
        connectors.setAll(ConnectorManager.a(dbmsId))
        refreshAll()
        // Zero counts are left out. With 4 imported, 1 renamed and 0 skipped, the message is
        // "Imported 4 connection(s), 1 renamed to avoid name clashes."
        val summary = buildString {
            append("Imported ${loader.imported} connection(s)")
            if (loader.renamed > 0) append(", ${loader.renamed} renamed to avoid name clashes")
            if (loader.skipped > 0) append(", ${loader.skipped} skipped (already present)")
            append('.')
        }
        rx.showMessage(findScene(this), summary)
    }

    @ActionMethod
    fun manageDrivers() {
        // The driver dialog's result is ignored, and the list is not refreshed afterwards.
        DriverManagerDialog(findScene(this), dbmsId).showDialog()
    }

    companion object

}
