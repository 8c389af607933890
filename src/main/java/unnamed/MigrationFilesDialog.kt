/*
 * Shows migration file parse reports in a read-only table under a summary label. The init block
 * adds four unsortable columns, each turning a report into text through the lambda given to
 * createColumn, then fills the table with the rows. createContentPane counts the reports that are
 * not clean and passes that count and the row total to the summary label, placing the label in row
 * 0 and the table in row 1.
 */
package unnamed

import javafx.beans.property.ReadOnlyStringWrapper
import javafx.scene.Node
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.GridPane

/**
 * Dialog listing parsed migration files with their statement counts and notes.
 */
class MigrationFilesDialog(workspace: Workspace, private val rows: List<FileParseReport>) : BaseDialog(workspace) {

    private val table: TableView<FileParseReport> = TableView<FileParseReport>().setNodeId("table")

    init {
        setDialogTitleAndHeader()

        table.prefHeight = 320.0
        table.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_SUBSEQUENT_COLUMNS

        val columns = table.columns
        columns.addAll(
            createColumn("fileColumn", 300.0) { qt -> qt.fileName },
            createColumn("statementsColumn", 110.0) { qt -> qt.statements.toString() },
            createColumn("unparsedColumn", 110.0) { qt -> qt.unparsedStatements.toString() },
            createColumn("noteColumn", 220.0) { qt -> qt.error ?: "" }
        )

        table.items.setAll(rows)
    }

    override fun createContentPane(): Node {
        // For example, five reports of which two are not clean give the label arguments "2" and
        // "5".
        val parseFailures = rows.count { !it.isClean }
        val summary = rx.label(
            "summary", parseFailures.toString(), rows.size.toString()
        )
        summary.isWrapText = true

        val gridPane = GridPane()
        gridPane.setGaps()
        gridPane.setPadding()
        return gridPane.setColumnWidths(-1)
            .setRowHeights(-2, -1)
            .addCell(summary, "0,0,f,c")
            .addCell(table, "0,1,f,f")
    }

    override fun createButtons() {
        addCloseButton()
    }

    private fun createColumn(
        name: String, width: Double,
        function: (qt: FileParseReport) -> String
    ): TableColumn<FileParseReport, String> {
        val column = rx.column<FileParseReport, String>(name)
        column.prefWidth = width
        column.isSortable = false
        // The cell text is computed from the row's report whenever a cell asks, and the wrapper
        // never writes back to the report.
        column.setCellValueFactory { features -> ReadOnlyStringWrapper(function(features.value)) }
        return column
    }

    companion object
}
