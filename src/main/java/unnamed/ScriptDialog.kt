package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncAction
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Connector
import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.Button
import javafx.scene.control.TreeItem
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableView
import javafx.scene.layout.BorderPane
import javafx.scene.layout.HBox
import javafx.stage.Modality
import javafx.stage.Window
import java.sql.SQLException
import org.controlsfx.control.Notifications

/**
 * The synchronization window: the differences of [pair] between the project (the left side) and
 * the database or script (the right side), each with its action. "Merge into project" merges the
 * differences set to the left into the model; "Script" shows the statements that make the right
 * side match; with a [connector], "Run on database" runs them there. [automation] is called when
 * the window closes; [options] records what was merged and run.
 */
class ScriptDialog @JvmOverloads constructor(
    private val workspace: Workspace,
    owner: Window?,
    private val pair: SyncPair,
    clearDiagram: Boolean,
    private val mode: ScriptMode?,
    projectPath: String?,
    sourceLabel: String?,
    modal: Boolean,
    private val connector: Connector? = null,
    startState: String? = null,
    private val automation: (() -> Unit)? = null,
    private val options: SyncOptions = SyncOptions(),
) : BaseDialog(owner, if (modal) Modality.APPLICATION_MODAL else Modality.NONE, "Synchronization") {

    private val leftLabel = projectPath ?: workspace.project.name
    private val rightLabel = sourceLabel ?: connector?.name ?: "Database"
    private val treeTable = TreeTableView<Any?>()
    private val dbms = Dbms.forDbId(connector?.dbId ?: workspace.project.dbId)

    init {
        headerText = "$leftLabel compared with $rightLabel" + (startState?.let { ": $it" } ?: "")
        setOnHidden { automation?.invoke() }
    }

    override fun createContentPane(): Node {
        @Suppress("UNCHECKED_CAST")
        treeTable.root = DiffTreeItem(pair) as TreeItem<Any?>
        treeTable.isShowRoot = false
        val name = TreeTableColumn<Any?, String>("Object")
        name.setCellValueFactory { ReadOnlyStringWrapper((it.value.value as? SyncDiff)?.let(::syncRowLabel)) }
        name.prefWidth = 260.0
        @Suppress("UNCHECKED_CAST")
        treeTable.columns.addAll(
            SchemaColumn { "$it differences" },
            name,
            SyncValueColumn(SyncSide.left) as TreeTableColumn<Any?, *>,
            DiffColumn(treeTable, "Merge into $leftLabel", "Apply to $rightLabel", "=", "Leave as it is", connector == null && mode != ScriptMode.script) { "${pair.diffCount} differences" },
            SyncValueColumn(SyncSide.right) as TreeTableColumn<Any?, *>,
        )
        val merge = Button("Merge into project").apply { setOnAction { mergeIntoProject() } }
        val script = Button("Script").apply { setOnAction { showScript() } }
        val run = Button("Run on database").apply {
            isDisable = connector == null
            setOnAction { runOnDatabase() }
        }
        val pane = BorderPane(treeTable)
        pane.bottom = HBox(8.0, merge, script, run)
        setPrefSize(pane, 900.0, 600.0)
        return pane
    }

    override fun createButtons() {
        addCloseButton()
    }

    /** Merges the differences set to the left into the model. */
    private fun mergeIntoProject() {
        pair.mergeInto(SyncSide.left, SyncAction.toLeft)
        workspace.project.refresh()
        workspace.notifyChanged()
        treeTable.refresh()
    }

    // The statements that make the database (right) match the project (left): the side given is the one matched.
    private fun script() = pair.generateCommitScript(dbms.getDbId(), dbms.getSynchronizationFilter(), SyncSide.left)

    private fun showScript() {
        MessageTextDialog(dialogPane.scene.window, AlterScriptFormatter.buildScriptText(script(), workspace.project).orEmpty()).showDialog()
    }

    /** Runs the statements on the connector, one transaction; what ran and what failed go to [options]. */
    private fun runOnDatabase() {
        val connector = connector ?: return
        val statements = script().statements.map { it.toString() }
        val group = StatementGroup()
        try {
            pair.commitIntoDatabase(connector, SyncSide.left, dbms.getSynchronizationFilter())
            statements.forEach { group.records.add(StatementRecord(it, null, TestOutcome.Ran)) }
            Notifications.create().owner(dialogPane.scene.window).title("Synchronization").text("${statements.size} statement(s) ran on ${connector.name}").showInformation()
        } catch (e: SQLException) {
            group.records.add(StatementRecord(statements.joinToString("\n"), e.message, TestOutcome.Failed))
            showError(e.message, e)
        }
        options.groups.add(group)
    }
}

/** A row's name: a difference by the object it is on and what differs ("Column note: comment"), a pair by its objects. */
internal fun syncRowLabel(node: SyncDiff): String = (node as? AbstractDiff)?.let { diff ->
    val unit = diff.pair.unit
    listOfNotNull(unit?.symbolicName, unit?.name).joinToString(" ") + ": " +
        diff.reportedProperty.name.replace(Regex("(?=[A-Z])"), " ").lowercase() + (diff.reportedPropertyDetail?.let { " $it" } ?: "")
} ?: node.toString()
