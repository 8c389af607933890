/*
 * Decides what happens after two schemas have been compared: report that they match, merge
 * straight into the model, or open the script dialog for review. A chain of checks sets one of two
 * flags, openWindow or refreshModel. Each flag then runs its own step. Next comes a layout pass
 * for a diagram that started empty, and finally the flags are mapped to a MergeOutcome. One
 * checkbox held by the object decides whether merged tables also go onto the open diagram, and its
 * state carries over between calls.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Connector

import javafx.event.EventHandler
import javafx.geometry.Insets
import javafx.scene.Scene
import javafx.scene.control.Alert
import javafx.scene.control.ButtonType
import javafx.scene.input.KeyEvent
import javafx.scene.layout.BorderPane
import javafx.scene.layout.VBox
import javafx.stage.Window

object SyncDispatcher {

    val helper = Localizer2(SyncDispatcher::class, this)

    /**
     * Returns NoDifferencesOutcome when diffCount is 0. Otherwise it returns SyncNodeWrapper
     * around logger if the dialog opened, MergedWithoutDialogOutcome after a direct merge, or
     * DeclinedOutcome when drops were refused or neither flag got set.
     */
    @JvmStatic
    fun dispatch(
        workspace: Workspace, window: Window,
        pair: SyncPair, mode: SchemaTarget, clearDiagram: Boolean,
        label: ScriptMode? = null, projectPath: String? = null, schemaRegistry: String? = null,
        startState: String? = null, silent: Boolean,
        connector: Connector? = null, forceKeepOpen: Boolean = false,
        logger: SyncOptions = SyncOptions(),
    ): MergeOutcome {
        val diagram = workspace.diagram()
        // Taken before any merge, so the layout step below knows the diagram had no depicts at the
        // start; no diagram or null depicts gives false.
        val wasEmpty = diagram != null && diagram.depicts?.isEmpty() == true
        var openWindow = false
        var refreshModel = false

        val diff = pair.diffCount
        if (diff == 0) {
            if (!silent) helper.show(workspace as Scene, "Schemas are identical")
            return NoDifferencesOutcome
        } else if (forceKeepOpen) {
            openWindow = true
        } else if (!workspace.project.hasEntities()) {
            refreshModel = true
        } else if (mode == SchemaTarget.REFRESH) {
            // With diff 1 the singular key is used; with diff 3 the plural key gets "3" as its
            // argument.
            val key = if (diff == 1) "dispatch.oneDifference.text" else "dispatch.manyDifferences.text"
            val message = helper.getString(key, diff.toString())
            val alert = Alert(Alert.AlertType.INFORMATION, message).apply {
                initOwner(window)
                title = helper.localize("dispatch.title")
            }

            // Both buttons, a window close request and Escape all pass through this lambda. The
            // alert therefore always ends with result CLOSE, and only the buttons set a flag.
            val stopRequested: () -> Unit = { alert.result = ButtonType.CLOSE; alert.close() }
            val reviewButton = helper.button("reviewDifferences") { openWindow = true; stopRequested() }
            reviewButton.isDefaultButton = true
            val refreshButton = helper.button("refreshModel") {
                refreshModel = true
                stopRequested()
            }

            // The checkbox is one shared instance, and the merge step below reads its selection.
            alert.dialogPane.content = BorderPane(VBox(reviewButton, refreshButton).spaceVBox(10.0)).apply {
                bottom = addTablesCheckBox
            }
            BorderPane.setMargin(addTablesCheckBox, Insets(15.0, 10.0, 10.0, 10.0))
            alert.dialogPane.scene.window.onCloseRequest = EventHandler { stopRequested() }
            alert.dialogPane.addEventHandler(KeyEvent.KEY_PRESSED, EscapeKeyHandler(stopRequested))
            DialogHeaders.decorateDialog(alert)
        } else {
            openWindow = true
        }

        if (refreshModel) {
            // Sets the toLeft action on the pair and drops entries matched by AcceptAllDiffFilter.
            // It then counts how many left-side objects that action would drop.
            pair.setAction(SyncAction.toLeft, true)
            pair.removeIf(AcceptAllDiffFilter())
            val droppedCount = pair.actionWillDrop(SyncAction.toLeft, SyncSide.left, false)
            // Declining returns before the merge, the dialog, the layout pass and both
            // notifyChanged calls.
            if (droppedCount > 0 && !confirmModelDrops(workspace, droppedCount)) {
                return DeclinedOutcome
            } else {
                // A MergeContext is passed only when the checkbox is selected and an editor is
                // open; it attaches each added table or view to that editor's drawing.
                pair.mergeInto(
                    SyncSide.left, SyncAction.toLeft,
                    if (addTablesCheckBox.isSelected) workspace.diagramEntry?.editor?.let { pane ->
                        // New tables and views go on the open diagram.
                        object : MergeContext {
                            override fun addEntity(entity: AbstractTable) {
                                pane.drawing.attach(entity)
                            }
                        }
                    } else null,
                )
                workspace.notifyChanged()
            }
        }

        if (openWindow) {
            ScriptDialog(
                workspace, window, pair, clearDiagram, label, projectPath,
                schemaRegistry, modal = false,
                connector, startState, automation = null, logger,
            ).showDialog()
        }

        // The layout runs only for a diagram that started empty: columns are hidden on large
        // depicts, groups are removed, and the most referred depict, if any, gets focus.
        workspace.diagramEntry?.let { entry ->
            if (wasEmpty) {
                val drawing = entry.editor.drawing
                drawing.hideColumnsOnLargeDepicts()
                entry.editor.groupMode = GroupMode.REMOVE_GROUPS
                drawing.mostReferredDepict?.let {
                    entry.editor.focusEntity(it.entity)
                }
            }
        }
        workspace.notifyChanged()
        return if (openWindow) SyncNodeWrapper(logger)
        else if (refreshModel)
            MergedWithoutDialogOutcome
        else
            DeclinedOutcome
    }

    private fun confirmModelDrops(workspace: Workspace, count: Int): Boolean {
        // A count of 1 uses the singular text key; any other count uses the plural key with the
        // count as its argument.
        val key = if (count == 1) "refreshModelDrops.oneObject.text" else "refreshModelDrops.manyObjects.text"
        val content = helper.getString(key, count.toString())
        return helper.confirm(workspace as Scene, "refreshModelDrops",
            Alert.AlertType.CONFIRMATION, content)
    }

    /**
     * Starts from the addTablesToDiagram preference, default true, when the object initialises;
     * nothing here writes the preference back.
     */
    private val addTablesCheckBox = helper.checkBox("checkAddTablesToDiagram",
        PreferenceStore2.getBoolean("addTablesToDiagram", true))
}
