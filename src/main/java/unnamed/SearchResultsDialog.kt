/*
 * Non-modal dialog showing the matched rows of one SearchTableResult, one table column per result
 * column. Its status line shows the result's error, a truncation note or the match count. The Show
 * SQL button appears only when the result has SQL, and it opens that statement in an SQL editor.
 */
package unnamed

import javafx.beans.property.ReadOnlyStringWrapper
import javafx.beans.value.ObservableValue
import javafx.collections.FXCollections
import javafx.scene.Node
import javafx.scene.control.ButtonBar
import javafx.scene.control.Label
import javafx.scene.control.TableColumn
import javafx.scene.control.TableView
import javafx.scene.layout.VBox
import javafx.stage.Modality

class SearchResultsDialog(
    private val workspace: Workspace,
    private val result: SearchTableResult
) : ButtonTypeDialog(workspace, Modality.NONE) {

    private val resultsTable: TableView<RowValues> = TableView<RowValues>().setNodeId("tableView")

    private val statusLabel = Label()

    init {
        setDialogTitle(rx.getString(
            "dialog.title.text",
            result.qualifiedTableName,
            result.matchCount.toString()
        ))
        populateColumns()
        resultsTable.items = FXCollections.observableList(result.rows.items())
        // An error takes precedence over the other messages; after that, truncated results get
        // their own text instead of the plain count.
        statusLabel.text = result.error ?: if (result.truncated)
            rx.getString("truncated.text", result.matchCount.toString())
        else rx.getString("status.text", result.matchCount.toString())
        resultsTable.setPrefSize(700.0, 400.0)
    }

    private fun populateColumns() {
        for (column in result.rows.columns) {
            val tcolumn = TableColumn<RowValues, String>(column.name)
            // Each column gets an id from slugId, and userData holds its ResultColumn2 so the
            // column definition can be reached from the table column.
            tcolumn.id = FxSupport.slugId("col", column.name)
            tcolumn.setCellValueFactory { features -> columnCellValue(column, features) }
            tcolumn.userData = column
            resultsTable.columns.add(tcolumn)
        }
        // The last column absorbs extra width, so the table fills the dialog without a horizontal
        // scrollbar when the columns fit.
        resultsTable.columnResizePolicy = TableView.CONSTRAINED_RESIZE_POLICY_FLEX_LAST_COLUMN
    }

    override fun createContentPane(): Node {
        return VBox()
            .spaceVBox()
            .addGrowingChild(resultsTable)
            .addChild(statusLabel)
    }

    override fun createButtons() {
        val sqlBtn = addActionButton("showSql", ButtonBar.ButtonData.LEFT)
        sqlBtn.setVisible(result.sql != null)
        // Setting managed to false as well as visible removes the hidden button from layout, so no
        // gap is left.
        sqlBtn.setManaged(result.sql != null)
        addCloseButton()
    }

    override fun apply(): CloseChoice {
        return CloseChoice.CLOSE
    }

    @ActionMethod
    fun showSql() {
        // Returns without action when the result has no SQL, although createButtons already hides
        // the button in that case.
        val sql = result.sql ?: return
        // A new SQL editor of the diagram shown gets the search's statement.
        workspace.openSqlEditor(sql)
    }

    private fun columnCellValue(
        column: ResultColumn2,
        features: TableColumn.CellDataFeatures<RowValues, String>
    ): ObservableValue<String> {
        val value = features.value
        // A null row or null value is shown as an empty cell; anything else is shown through
        // toString.
        return ReadOnlyStringWrapper(value?.getValue(column)?.toString() ?: "")
    }
}
