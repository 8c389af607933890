/*
 * Copies rows from already executed statements into the schema model: table constraints, table row
 * counts and the schema comment. Each method reads and closes its statement's result set. In the
 * constraint and row-count loaders, column 1 names a table, and rows whose table the schema does
 * not know are skipped. The methods share no state, so they can run in any order.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.sql.Statement

object SchemaMetadataLoader {

    fun loadConstraints(
        reverseEngineer: ReverseEngineer,
        schema: Schema,
        result: Statement,
    ) {
        result.resultSet.use { rs ->
            var schemaConstraintIndex = 0
            // Holds the table last reported, so status and done count fire once per run of
            // consecutive rows for a table; if a table's rows are not contiguous, it is reported
            // again.
            var lastTableStatus: Table? = null
            while (rs.next()) {
                val tableName = rs.getString(1)!!
                val table = schema.getTable(tableName)
                if (table != null) {
                    var constraintName: String? = rs.getString(2)
                    var constraintText: String? = rs.getString(3)
                    // The comment column is optional; with only three columns every constraint
                    // gets a null comment.
                    val constraintComment: String? = if (rs.metaData.columnCount > 3) rs.getString(4) else null
                    if (!constraintText.isNullOrEmpty()) {
                        val constraintTextLower = constraintText.lowercase()
                        // Texts ending in "is not null" create no constraint and do not advance
                        // the index.
                        if (!constraintTextLower.endsWith("is not null")) {
                            if (Dbms.forId(reverseEngineer.dbmsId).getLoadConstraintRemoveBrackets()
                                    && constraintText.isWrappedInParentheses()
                            ) {
                                // Only one outer pair is removed, e.g. "(a > 0)" becomes "a > 0".
                                constraintText = constraintText.substring(1, constraintText.length - 1)
                            }
                            if (constraintName.isNullOrEmpty()) {
                                // For schema "s" with two constraints already created, this yields
                                // "cons_s_2"; the index counts named constraints too, so generated
                                // numbers can have gaps.
                                constraintName = "cons_" + schema.getName() + "_" + schemaConstraintIndex
                            }
                            val constraint = table.createConstraint(constraintName)
                            constraint.setText(constraintText)
                            constraint.setComment(constraintComment)
                            schemaConstraintIndex++
                            if (lastTableStatus != table) {
                                reverseEngineer.onStatus(table.getSymbolicName() + " '" + table.ref() + "' constraints")
                                reverseEngineer.incrementDoneCount()
                                lastTableStatus = table
                            }
                        }
                    }
                }
            }
        }
    }

    fun loadRowCounts(
        reverseEngineer: ReverseEngineer?,
        schema: Schema,
        result: Statement,
    ) {
        result.resultSet.use { rs ->
            while (rs.next()) {
                val tableName = rs.getString(1)!!
                val table = schema.getTable(tableName)
                if (table != null) {
                    // Column 2 holds the count; per JDBC, getLong returns 0 for SQL NULL.
                    table.setRowCount(rs.getLong(2))
                }
            }
        }
    }

    fun loadComments(
        reverseEngineer: ReverseEngineer?,
        schema: Schema,
        result: Statement,
    ) {
        result.resultSet.use { rs ->
            while (rs.next()) {
                val comment = rs.getString(1)
                if (comment != null) {
                    // Every non-null row overwrites the comment, so the last one read wins.
                    schema.setComment(comment)
                }
            }
        }
    }
}
