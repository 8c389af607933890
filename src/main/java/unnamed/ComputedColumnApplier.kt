/*
 * Applies each computed-column spec to the schema: it finds the named table and column and makes
 * the column computed with the spec's definition, but only if the table passes the caller's
 * predicate.
 */
package unnamed

import com.alravia.dbschema.schema.AttributeSpec
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table

object ComputedColumnApplier {

    fun applyComputedColumns(
        schema: Schema,
        specs: List<ComputedColumnSpec>,
        matchesTable: (Table) -> Boolean
    ) {
        specs.forEach { spec ->
            val table = schema.getTable(spec.tableName) ?: return@forEach
            if (!matchesTable(table)) return@forEach

            // A spec is skipped without error when its table or column is missing or its table
            // fails the predicate; a computed column also loses any default value.
            val column = table.getColumnByNameOrPath(spec.columnName) ?: return@forEach
            column.spec = AttributeSpec.computed
            column.definition = spec.definition
            column.defaultValue = null
        }
    }
}
