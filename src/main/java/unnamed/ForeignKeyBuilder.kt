/*
 * Turns a foreign key definition into a relation on the table: build calls createRelation,
 * resolves the result as logical only when a customizer was given, and wraps it with the options.
 * createRelation pairs columns with referenced columns by position and copies the actions, virtual
 * flag and comment.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Table

/**
 * Builds a [ForeignKey] relation on `table`.
 *
 * The optional customizer receives the created [ForeignKey]; when it is set,
 * the relation is also resolved as logical.
 */
internal class ForeignKeyBuilder(
    val table: Table,
    private val name: String?,
    private val referencedTable: Table,
    private val columns: List<Column>,
    private val referencedColumns: List<Column>,
    private val deleteAction: ForeignKeyAction,
    private val updateAction: ForeignKeyAction,
    val virtual: Boolean,
    private val comment: String?,
    private val customizer: ForeignKeyRelation?,
    val options: List<String>,
) {

    fun build(): ForeignKeyWithColumns {
        val fk = createRelation()
        if (customizer != null) fk.resolveLogical()
        return ForeignKeyWithColumns(fk, options)
    }

    fun createRelation(): com.alravia.dbschema.schema.ForeignKey {
        // firstOrNull lets an empty column list still request a generated name, passing null as
        // the column.
        val resolvedName =
            name ?: table.schema.nameFinder.foreignKeyName(table, referencedTable, columns.firstOrNull())

        return table.createRelation(resolvedName, referencedTable).also { fk ->
            for ((col, refCol) in columns.zip(referencedColumns)) {
                fk.addColumns(col, refCol)
            }
            fk.deleteAction = deleteAction
            fk.updateAction = updateAction
            fk.setVirtual(virtual)
            fk.comment = comment
            // The customizer runs after every other field is set, so its changes to the relation
            // take precedence.
            customizer?.applyTo(fk)
        }
    }
}
