package unnamed

import com.alravia.dbschema.diagram.model.AbstractUnit

/**
 * One edited value of a converter for the database kind [dbms] (a data type, a default value),
 * shown as a row of the editor: whether it is filled in enough, and how it is written to a column.
 */
abstract class ColumnEdit(val dbms: String) {
    abstract val isValid: Boolean

    abstract fun applyTo(unit: AbstractUnit)
}
