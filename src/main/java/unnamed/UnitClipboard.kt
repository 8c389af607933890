/*
 * Holds one process-wide list of tree units for copy and paste, together with a custom clipboard
 * data format. setUnits replaces the list, addUnit appends to it, and getUnits returns the same
 * mutable list, not a copy.
 */
package unnamed

import com.alravia.dbschema.diagram.model.TreeUnit
import com.alravia.dbschema.schema.Table
import javafx.scene.input.DataFormat

object UnitClipboard {

    val dataFormat: DataFormat = DataFormat(*arrayOf<String>("com.dbschema.Unit"))

    private val units: MutableList<TreeUnit?> = ArrayList()

    fun setUnits(collection: Collection<TreeUnit?>) {
        this.units.clear()
        this.units.addAll(collection)
    }

    fun clearUnits() {
        this.units.clear()
    }

    fun addUnit(unit: TreeUnit) {
        this.units.add(unit)
    }

    fun getUnits(): MutableList<TreeUnit?> {
        return this.units
    }

    val isAllTables: Boolean
        get() {
            for (unit in this.units) {
                if (unit !is Table) {
                    return false
                }
            }
            // An empty list counts as not all tables.
            return !this.units.isEmpty()
        }
}
