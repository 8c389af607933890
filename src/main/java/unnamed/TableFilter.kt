/*
 * Keeps only Table elements of a list. When addExternalReferences is true it also drops tables
 * that belong to the given schema.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

object TableFilter {
    
    fun filterTablesOutsideSchema(tables: List<*>, schema: Schema, addExternalReferences: Boolean): List<*> {
        // Schema is compared by identity. With addExternalReferences false, every Table is kept.
        return tables.filterIsInstance<Table>().filter { !(addExternalReferences && it.schema === schema) }
    }

    private fun filterTables(tables: Iterable<AbstractTable>): List<Table> =
        tables.mapNotNull { if (it is Table) it else null }
}
