/*
 * Groups the changes of a diff report first by schema, then by table within each schema.
 * LinkedHashMap keeps the order in which groups first appear. A change with no schema or table is
 * grouped under a null key.
 */
package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.diagram.model.AbstractUnit
import com.alravia.dbschema.schema.Schema

internal object UnitGrouper {

    fun groupByUnit(report: DiffReport): List<SchemaGroup> {
        val bySchema = LinkedHashMap<AbstractUnit?, MutableList<ChangeItem>>()
        report.changes.forEach { bySchema.getOrPut(schemaOf(it)) { mutableListOf() }.add(it) }

        return bySchema.map { (schema, changes) ->
            val byTable = LinkedHashMap<AbstractUnit?, MutableList<ChangeItem>>()
            changes.forEach { byTable.getOrPut(tableOf(it)) { mutableListOf() }.add(it) }
            SchemaGroup(schema, byTable.map { (table, ch) -> ObjectChanges(table, ch) })
        }
    }

    /**
     * Takes the first Schema among the parents. Otherwise it takes the unit itself when that unit
     * is a Schema, and otherwise null. tableOf works the same way for tables.
     */
    private fun schemaOf(item: ChangeItem): AbstractUnit? =
        item.parents.firstOrNull { it is Schema } ?: (item.unit as? Schema)

    private fun tableOf(item: ChangeItem): AbstractUnit? =
        item.parents.firstOrNull { it is AbstractTable } ?: (item.unit as? AbstractTable)
}
