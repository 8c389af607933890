/*
 * Defines the column that shows, for each row, the schema unit that a pair or difference belongs
 * to, drawn by a UnitCell that formats counts with the supplied countFormatter. The header text
 * and column id are set once at construction.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair

import javafx.beans.property.ReadOnlyObjectWrapper
import javafx.beans.value.ObservableValue
import javafx.scene.control.TreeTableCell
import javafx.scene.control.TreeTableColumn
import javafx.scene.control.TreeTableColumn.CellDataFeatures
import javafx.util.Callback

/**
 * Column showing the schema item of each difference
 */
class SchemaColumn(private val countFormatter: (Int) -> String) : TreeTableColumn<Any?, Any?>(localizer.getString("schemaItemColumn.text")) {

    init {
        id = "schemaItemColumn"
        cellValueFactory = Callback { cellValue(it) }
        cellFactory = Callback { createCell(this, it) }
    }

    companion object {
        /**
         * Loaded once for the class and used for the header text.
         */
        private val localizer = PropertyBundle(SchemaColumn::class)

        private fun cellValue(features: CellDataFeatures<Any?, Any?>): ObservableValue<Any?>? {
            val value = features.value.value
            // Rows holding anything other than a SyncPair or AbstractDiff get a null value, so
            // their cell shows nothing.
            return when (value) {
                is SyncPair -> ReadOnlyObjectWrapper(value.unit)
                is AbstractDiff -> ReadOnlyObjectWrapper(value.pair.unit)
                else -> null
            }
        }

        private fun createCell(schemaColumn: SchemaColumn, column: TreeTableColumn<Any?, Any?>): TreeTableCell<Any?, Any?> =
            UnitCell(schemaColumn.countFormatter)
    }
}
