package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column

/**
 * A table together with the table names and tables gathered for it, each kept in insertion order.
 */
internal class TableAccessState(val table: AbstractTable) {
    /**
     * Both sets keep insertion order, so repeated names are recorded once at their first position.
     */
    val tableNames: MutableSet<CrudOperation> = LinkedHashSet()
    val collectedTables: LinkedHashSet<Column> = LinkedHashSet()
}
