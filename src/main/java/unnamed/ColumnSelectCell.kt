/*
 * A table cell that lets the user choose which target column a ColumnMapping row maps to, using a
 * combo box with a button beside it in an HBox. updateItem hands off to refreshCell, which
 * rebuilds the combo's items from the dialog's target table each time the cell is reused and
 * selects the mapping's current column. Only after that does it install the real action handler,
 * so rebuilding the items does not write back into the mapping. A choice updates the mapping's
 * skipped flag and column, has the target update its mappings and refreshes the whole mapping
 * table. The button opens a DataTypeInput dialog for the mapped column or, when there is none, for
 * the target table.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Entity
import com.alravia.dbschema.schema.Column
import javafx.event.ActionEvent
import javafx.scene.control.Button
import javafx.scene.control.ComboBox
import javafx.scene.control.ListCell
import javafx.scene.control.ListView
import javafx.scene.control.TableCell
import javafx.scene.layout.HBox
import javafx.scene.layout.Priority
import javafx.util.Callback

class ColumnSelectCell(val owner: DatabaseExportDialog) : TableCell<Any, ColumnMapping>() {
    private val box: HBox
    private val combo: ComboBox<Column?>
    private val button: Button
    /**
     * Runs on every reuse of the cell; an empty row or a null mapping leaves the cell with no text
     * and no graphic.
     */
    protected fun refreshCell(mapping: ColumnMapping?, empty: Boolean) {
        super.updateItem(mapping, empty)
        text = null
        graphic = null
        if (!empty && mapping != null) {
            combo.styleClass.remove("combo-error")
            // no-op handler while the items are rebuilt
            combo.setOnAction { doNothing(it) }
            // The leading null entry means "skip": applySelection turns a null value into
            // setSkipped(true).
            combo.items.clear()
            combo.items.add(null)
            // A new table has no existing columns to offer, so the list holds only null and the
            // mapping's own column, if it has one.
            if (!owner.target().isNewTable()) {
                for (column in owner.target().table().getColumns().filter { !it.isFunctionalColumn() }) {
                    combo.items.add(column)
                }
            }
            if (mapping.column != null) {
                // The mapped column is added when it is not among the table's non-functional
                // columns, so that select can show it.
                if (!combo.items.contains(mapping.column)) {
                    combo.items.add(mapping.column)
                }
                combo.selectionModel.select(mapping.column)
            }
            // A skipped mapping shows the null entry even while it still keeps a column.
            if (mapping.isSkipped()) {
                combo.value = null
            }
            combo.setOnAction { applySelection(mapping, this, owner, it) }
            if (mapping.hasError()) {
                combo.styleClass.add("combo-error")
            }
            combo.buttonCell = ColumnListCell() as ListCell<Column?>
            combo.cellFactory = Callback<ListView<Column?>, ListCell<Column?>> { createCell(it) }
            button.setOnAction { openColumnDialog(mapping, owner, it) }
            button.isDisable = mapping.isSkipped()
            graphic = box
        }
    }

    public override fun updateItem(item: ColumnMapping?, empty: Boolean) {
        refreshCell(item, empty)
    }

    companion object {
        private fun doNothing(event: ActionEvent) {}
        private fun applySelection(mapping: ColumnMapping, cell: ColumnSelectCell, owner: DatabaseExportDialog, event: ActionEvent) {
            // A null choice only marks the mapping as skipped; its previous column stays in place.
            mapping.setSkipped(cell.combo.value == null)
            if (cell.combo.value != null) {
                mapping.column = cell.combo.value as Column
            }
            owner.target().updateMappings()
            owner.mappingTable().refresh()
        }

        private fun createCell(view: ListView<Column?>): ListCell<Column?> {
            return ColumnListCell() as ListCell<Column?>
        }

        private fun openColumnDialog(mapping: ColumnMapping, owner: DatabaseExportDialog, event: ActionEvent) {
            val colMap = mapping.column
            if (colMap == null) {
                DataTypeInput(
                    owner,
                    owner.target().table() as Entity,
                    false
                )
                    .showDialog()
            } else {
                DataTypeInput(
                    owner, colMap,
                    false
                )
                    .showDialog()
            }
            owner.mappingTable().refresh()
        }
    }

    init {
        val icon = IconRegistry.columnIcon()
        button = Button("", icon.createGraphic("color-orange"))
        box = HBox()
        padding = FxSupport.zeroInsets
        combo = ComboBox()
        // This maximal preferred width, together with Hgrow ALWAYS, lets the combo take all the
        // row width the button leaves.
        combo.prefWidth = Int.MAX_VALUE.toDouble()
        box.children.addAll(combo, button)
        HBox.setHgrow(combo, Priority.ALWAYS)
    }
}
