/*
 * Finds every column that references a given column through foreign keys, following chains
 * breadth-first across tables and schemas, and formats columns as schema-qualified names for
 * messages.
 */
package unnamed

import com.alravia.dbschema.diagram.model.Relation
import com.alravia.dbschema.schema.Column

/** Foreign key column helpers. */
object ForeignKeyColumns {

    private fun Column.qualifyColumn(): String =
        "${schema.nameWithCatalog}.${entity.name}.$name"

    /**
     * The columns that reference this one through foreign keys, transitively, even across schemas
     * and tables.
     */
    fun referencingColumns(column: Column): List<Column> {
        val result = mutableListOf<Column>()
        val queue = ArrayDeque<Column>().apply { add(column) }
        while (queue.isNotEmpty()) {
            val current = queue.removeFirst()
            @Suppress("UNCHECKED_CAST")
            val relations = current.entity.importedRelations as List<Relation>
            for (relation in relations) {
                // Relations pair target and source attributes by position. A column missing from
                // the targets gives index -1, and getOrNull then skips that relation.
                val index = relation.targetAttributes.indexOf(current)
                val referencing = relation.sourceAttributes.getOrNull(index) as? Column ?: continue
                // Queuing each column only once ends the walk even when foreign keys form a cycle.
                if (referencing !in result) {
                    result += referencing
                    queue.add(referencing)
                }
            }
        }
        return result
    }

    /** "{schema}.{table}.{column}" of a column. */
    fun describeColumn(column: Column): String = column.qualifyColumn()
}
