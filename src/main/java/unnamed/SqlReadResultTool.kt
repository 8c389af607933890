package unnamed

import com.alravia.dbschema.ai.mcp.puppet.failure.NotFound
import com.alravia.dbschema.ai.mcp.puppet.screen.address.Address
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.ResultFormat
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultArguments
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlReadResultResult
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlResultColumnInfo
import com.alravia.dbschema.ai.mcp.puppet.tool.sql.SqlStatementInfo
import java.io.File
import javafx.scene.Node
import javafx.scene.Scene
import javafx.stage.Window
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject

/**
 * `sql_read_result`: reads one page of rows from the result model of an SQL or query editor, together
 * with the outcome of the editor's last execution.
 */
internal class SqlReadResultTool(
    private val session: AddressResolver,
    private val accessGuard: ModalBlockedChecker,
    private val editorFinder: () -> Workspace?,
) : AiToolHandler<SqlReadResultArguments, SqlReadResultResult> {

    override val name: String = TOOL_NAME

    override val description: String = (
            "Reads an SQL or query editor's result pane: the rows, from the result model rather than the rendered rows, " +
            "and the outcome of the editor's last execution shown in it. JSON rows come as rowObjects, every other format as the text rows. " +
            "A statement that returned no rows, an INSERT or a failure, answers no rows and its outcome: error where it failed, rowsModified where it modified rows. " +
            "Run Script answers statements, one entry per statement that ran, in order; a script stops at the first failure unless the editor ignores errors. " +
            "transactionOpen says whether the editor's connection holds a transaction to commit or roll back. " +
            "It reads the page already loaded and never loads another"
    )

    /**
     * Reads one result page of the editor the call names, or of the active SQL editor.
     *
     * @throws DetailedException when the named editor holds no result or is not an editor or one of its panes
     */
    override fun process(arguments: SqlReadResultArguments): SqlReadResultResult {
        val target: PaneSlot = resolveTarget(arguments.editor)
        val model: ExportTask = target.kind
        // A model with columns but no rows still counts as a result, so an empty SELECT answers
        // its header instead of an error.
        val hasRows: Boolean = model.columnCount() > 0 || model.rowCount > 0
        val execution: ExecutionOutcome? = findExecution(target)
        val statements: List<StatementOutcome> = execution?.statements.orEmpty()

        // Either rows or a statement outcome is enough; a pane with neither is refused rather than
        // answered empty.
        if (!hasRows && statements.isEmpty()) {
            throw noResultError(target.title)
        }

        val offset: Int = arguments.offset.coerceAtLeast(0)
        // The page size is capped by the model's own maximum, so a large limit argument never
        // reads past what the model allows; a negative limit becomes zero.
        val limit: Int = arguments.limit.coerceIn(0, model.maxRows())

        val columns: List<ResultColumn2> = model.columns.toList()
        // drop and take stop at the end of the loaded rows, so an offset past rowCount answers an
        // empty page rather than failing.
        val pageRows: List<RowValues> = model.items().drop(offset).take(limit)

        val showsJson: Boolean = arguments.format == ResultFormat.JSON

        // Only a non-script execution with exactly one statement answers a single outcome; a
        // script answers its statements through statementInfos instead.
        val singleOutcome: StatementOutcome? = statements.singleOrNull()
            ?.takeIf { execution != null && !execution.isScript }

        // a single statement answers its own outcome, rowsModified only where it returned no rows;
        // a script answers its statements instead
        return SqlReadResultResult(
            columns.map { column -> SqlResultColumnInfo(column.name, column.valueType().name) },
            if (hasRows && !showsJson) formatTable(arguments.format.format, columns, pageRows) else null,
            if (hasRows && showsJson) toJsonRows(columns, pageRows) else null,
            arguments.format,
            offset,
            limit,
            model.rowCount,
            model.page(),
            model.isPageFull(),
            execution?.statements?.lastOrNull()?.sql,
            target.title,
            singleOutcome?.error,
            singleOutcome?.rowsModified?.takeIf { !hasRows },
            execution.statementInfos(),
            target.owner?.transactionOpen,
        )
    }

    /**
     * The last execution of the editor that owns the [target] pane, kept only when it produced the
     * pane's own result node. `null` for a pane without an owning editor.
     */
    private fun findExecution(target: PaneSlot): ExecutionOutcome? {
        val execution: ExecutionOutcome = target.owner?.lastExecution ?: return null
        // The editor's last execution may belong to another result tab, so it is kept only when
        // its result node is this very pane.
        return execution.takeIf { it.resultNode === target.node }
    }

    /** Copies the statements out of a script's outcome; `null` for any other outcome. */
    private fun ExecutionOutcome?.statementInfos(): List<SqlStatementInfo>? =
        this?.takeIf { it.isScript }
            ?.statements
            ?.map { statement -> SqlStatementInfo(statement.sql, statement.rowsModified, statement.error) }

    /** Resolves [editor] when it is given, the active SQL editor of this instance otherwise. */
    private fun resolveTarget(editor: String?): PaneSlot =
        editor?.let(::resolveEditorId) ?: findActiveEditor()

    /** Resolves a named [editor] id path to the control it addresses. */
    private fun resolveEditorId(editor: String): PaneSlot {
        val idPath: String = try {
            // A parse failure is turned into an invalid-argument error that carries the parser's
            // message.
            IdListParser.parseIds("the editor argument of tool \"$TOOL_NAME\"", editor)
        } catch (failure: IllegalArgumentException) {
            throw ToolErrors.invalidArgument(failure.message ?: "the editor argument is not an id path")
        }
        val reference = session.resolve(Address(idPath), ChooserStep.READ)
        // Only a control anchor can hold an editor or a result pane; any other anchor is named in
        // the refusal by its kind.
        val anchor: ControlAnchor = reference.anchor as? ControlAnchor
            ?: throw notSqlEditorError(idPath, reference.anchor.describe())
        return anchor.node.resolveNode(reference.label)
    }

    /** Resolves the active SQL editor of this instance, refusing when there is none or it is not on screen. */
    private fun findActiveEditor(): PaneSlot {
        // The first editor document found in the document area is taken as the active one; none at
        // all is refused as not found.
        val editor: EditorDocument = editorFinder()?.activeDiagramEntry()?.dockManager()
            ?.collectNodes(EditorDocument::class.java, selectedOnly = true)
            ?.firstOrNull()
            ?: throw notFoundError(
                detail = "this instance has no SQL editor active, so there is no result to read",
                selected = "the active SQL editor",
            )
        val scene: Scene? = editor.scene
        val window: Window? = scene?.window
        // A hidden window is refused rather than read, and the access guard is checked only for a
        // window on screen.
        if (window != null && window.isShowing) {
            accessGuard.guard(window, ChooserStep.READ)
            return (editor as SqlEditor).resolveEditor(selected = editor.describeNode().normalizeField())
        }
        throw notFoundError(
            detail = "the SQL editor this instance has active is not on screen, so there is no result to read; select its dock tab first",
            selected = "the active SQL editor",
        )
    }

    /**
     * A named result pane keeps the id path it was named by; a named SQL editor is replaced by the
     * result it currently shows.
     */
    private fun Node.resolveNode(selected: String): PaneSlot = when (this) {
        is ResultPane -> PaneSlot(
            key = title,
            title = selected.normalizeField(),
            kind = model,
            node = this,
            owner = owner,
        )

        is QueryEditorPane -> PaneSlot(
            key = title,
            title = selected.normalizeField(),
            kind = model,
            node = this,
            owner = owner,
        )

        is SqlEditor -> resolveEditor(selected.normalizeField())
        else -> throw notSqlEditorError(selected, ClassNames.nameOf(javaClass))
    }

    /** Picks the result showing in [this] editor, refusing the ones this tool cannot read. */
    private fun SqlEditor.resolveEditor(selected: String): PaneSlot = when (val pane = selectedResult) {
        is ResultPane -> PaneSlot(
            key = pane.title,
            title = (pane as Node).describeNode().normalizeField(),
            kind = pane.model,
            node = pane as Node,
            owner = this,
        )

        is QueryEditorPane -> PaneSlot(
            key = pane.title,
            title = (pane as Node).describeNode().normalizeField(),
            kind = pane.model,
            node = pane as Node,
            owner = this,
        )

        is ExplainResultPane -> throw notFoundError(
            detail = "\"$selected\" shows the explain plan \"${pane.getTitle()}\", which holds no rows; " +
                    "to read a query or script result of this editor, select its tab first, " +
                    "or name the result pane itself in the editor argument",
            selected = selected,
        )

        else -> throw noResultError(selected)
    }

    /** Parses the field as an id path where it is one, and keeps it as it is otherwise. */
    private fun String.normalizeField(): String =
        try {
            // A field that does not parse as an id path is kept verbatim, so describing a node
            // never fails on its shape.
            IdListParser.parseIds("the editor field of a result", this)
        } catch (failure: IllegalArgumentException) {
            this
        }

    /** The address field that identifies [this] node. */
    private fun Node.describeNode(): String = NodeSource2(this).idPath()

    private fun noResultError(selected: String): DetailedException = notFoundError(
        detail = "\"$selected\" holds no result",
        selected = selected,
    )

    private fun notFoundError(detail: String, selected: String): DetailedException =
        DetailedException(
            detail,
            JsonEncoder.encode(NotFound.serializer(), NotFound(what = selected, nearest = emptyList())),
        )

    private fun notSqlEditorError(selected: String, kind: String): DetailedException = DetailedException(
        "\"$selected\" names $kind, not a SQL editor, a query editor or one of their result panes",
        JsonEncoder.encode(NotFound.serializer(), NotFound(what = selected, nearest = emptyList())),
    )

    /**
     * The when lists every anchor kind with no else branch, so a new anchor kind must be given a
     * description here to compile.
     */
    private fun ChooserCommand.describe(): String = when (this) {
        is MenuItemAnchor -> "a menu item"
        is SplitButtonAnchor -> "the arrow of a split button"
        is TabAnchor -> "a tab"
        is ControlAnchor -> "a ${ClassNames.nameOf(node.javaClass)}"
        is TableColumnAnchor -> "a table column"
        is CellAnchor -> "a cell"
        is RecordAnchor -> "a text position"
        is WebViewAnchor -> "a web element"
        is NodeAnchor -> "a dock header"
        is ModelAnchor -> "a diagram element"
    }

    /** Writes [rows] as a table of [columns] in [format]; Markdown gets a separator row under the header. */
    private fun formatTable(format: ExportFormat, columns: List<ResultColumn2>, rows: List<RowValues>): String {
        // The result writer writes to a file, so the table is written to a scratch file and read back.
        val file = File.createTempFile("sql-read-result", ".txt")
        try {
            ResultWriter(format, file).use { table ->
                table.startRow()
                for (column in columns) {
                    table.writeHeaderCell(column.name)
                }
                table.endRow()
                // Only Markdown needs a separator row under the header for the table to be read as one.
                if (format == ExportFormat.MD) {
                    table.startRow()
                    for (column in columns) {
                        table.writeSeparatorCell(column.name)
                    }
                    table.endRow()
                }
                for (row in rows) {
                    table.startRow()
                    for (column in columns) {
                        table.writeDataCell(column.name, row.getValue(column))
                    }
                    table.endRow()
                }
            }
            return file.readText()
        } finally {
            file.delete()
        }
    }

    /** One JSON object per row; null values are left out of it. */
    private fun toJsonRows(columns: List<ResultColumn2>, rows: List<RowValues>): List<JsonObject> =
        rows.map { row ->
            buildJsonObject {
                for (column in columns) {
                    val value: Any? = row.getValue(column)
                    // Null cells are omitted, so a row object has fewer keys than there are
                    // columns where values are null.
                    if (value != null) {
                        put(column.name, value.toJsonElement())
                    }
                }
            }
        }

    /**
     * Numbers and booleans keep their JSON type; everything else, dates included, is written as
     * its toString text.
     */
    private fun Any.toJsonElement(): JsonElement = when (this) {
        is Number -> JsonPrimitive(this)
        is Boolean -> JsonPrimitive(this)
        else -> JsonPrimitive(toString())
    }

    companion object {
        private const val TOOL_NAME = "sql_read_result"
    }
}
