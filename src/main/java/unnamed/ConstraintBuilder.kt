/*
 * Creates a constraint on the table with the given text and comment, asking the schema's name
 * finder for a name when none is given.
 */
package unnamed

import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.Table

internal class ConstraintBuilder(
    private val table: Table,
    private val name: String?,
    private val text: String,
    private val comment: String?,
) {
    fun build(): Constraint {
        val resolvedName = name ?: table.schema.nameFinder.constraintName(table, null)
        return table.createConstraint(resolvedName).also { c ->
            c.text = text
            c.comment = comment
        }
    }
}
