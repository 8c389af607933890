package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Table

class TableFilter private constructor() {

    /**
     * Keeps only Table instances, dropping other AbstractTable kinds while preserving order.
     */
    private fun filterTables(tables: Iterable<AbstractTable>): List<Table> =
        tables.mapNotNull { if (it is Table) it else null }
}
