package unnamed

import javafx.scene.control.TableCell
import javafx.scene.control.TablePosition
import javafx.scene.control.TextField
import javafx.scene.input.KeyCode

/**
 * A cell of one result column ([column]) of a [RecordTableView]: shows the value as text ("NULL"
 * for a null value), and edits it in a text field where Enter hands the typed value, converted for
 * the column's class, to [table] for the selected cells of that column, and Escape cancels.
 */
class RecordCell(private val table: RecordTableView, private val column: ResultColumn2) : TableCell<RowValues, Any?>() {

    init {
        // The value in a dialog: viewed (and saved to a file) as plain text, or edited, JSON with indent and compact.
        contextMenu = javafx.scene.control.ContextMenu(
            javafx.scene.control.MenuItem("View Value...").apply { setOnAction { if (!isEmpty) TextEditDialog(table.scene.window, item?.toString() ?: "").showDialog() } },
            javafx.scene.control.MenuItem("Edit Value...").apply { setOnAction { editInDialog() } })
    }

    private fun editInDialog() {
        if (isEmpty) return
        val text = item?.toString() ?: ""
        val language = if (text.trimStart().startsWith("{") || text.trimStart().startsWith("[")) SyntaxLanguage.Json else SyntaxLanguage.PlainText
        StructuredTextDialog(table.scene, text, language).showDialog().ifPresent { if (it != text) apply(it) }
    }

    override fun updateItem(item: Any?, empty: Boolean) {
        super.updateItem(item, empty)
        graphic = null
        // A binary value shows as its kind and first bytes, e.g. "image/png 0x89504e47..." ([MimeTypeDetector]).
        text = if (empty) null else if (item is ByteArray) MimeTypeDetector.detectMimeType(item, item.size) + " " + MimeTypeDetector.toHexPreview(item, item.size) else item?.toString() ?: "NULL"
    }

    override fun startEdit() {
        super.startEdit()
        if (!isEditing) return
        val field = TextField(item?.toString() ?: "")
        field.setOnKeyPressed { event ->
            when (event.code) {
                KeyCode.ENTER -> {
                    event.consume()
                    apply(field.text)
                }
                KeyCode.ESCAPE -> {
                    event.consume()
                    cancelEdit()
                }
                else -> {}
            }
        }
        text = null
        graphic = field
        field.requestFocus()
        field.selectAll()
    }

    override fun cancelEdit() {
        super.cancelEdit()
        graphic = null
        text = item?.toString() ?: "NULL"
    }

    /** The selected cells of this column, or this cell alone, take the value of [text]; the edit ends either way. */
    private fun apply(text: String?) {
        val value = ValueConverter3.unwrapNullString(ValueConverter3.parseForClass(this, text, column.type ?: String::class.java))
        @Suppress("UNCHECKED_CAST")
        val cells: MutableList<TablePosition<RowValues, *>> = table.selectionModel.selectedCells
            .filter { it.tableColumn === tableColumn }
            .map { it as TablePosition<RowValues, *> }
            .ifEmpty { listOf(TablePosition(tableView, index, tableColumn)) }
            .toMutableList()
        cancelEdit()
        table.acceptsChange(cells, value, false)
    }
}
