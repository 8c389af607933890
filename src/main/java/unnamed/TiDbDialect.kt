/*
 * Adapts the base dialect for TiDB: it turns off explain plans, and after reverse engineering it
 * marks normal indexes for deletion when they repeat a foreign key's columns. Foreign key columns
 * are read from information_schema and matched to the index that has the constraint's name. The
 * sync filter wraps the inherited filter in a TiDbSyncFilter, which calls back through the
 * companion function to reject index diffs for indexes that mirror a same-named foreign key.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.IndexExistsDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.sql.parser.DDLParser

class TiDbDialect : BaseDialect("TiDB") {

    companion object {
        /**
         * Gives TiDbSyncFilter access to the private redundancy check.
         */
        fun isRedundantIndexDiffFor(dialect: TiDbDialect, diff: IndexExistsDiff): Boolean {
            return dialect.isRedundantIndexDiff(diff)
        }
    }

    override fun canExplainPlan(): Boolean = false

    override fun reverseEngineerTablesUsingDDL(reverseEngineer: ReverseEngineer, parser: DDLParser, schema: Schema): Boolean{
        // Pruning runs only when the base class reports that the DDL path found tables.
        var found = super.reverseEngineerTablesUsingDDL(reverseEngineer, parser, schema)
        if(found){
            pruneForeignKeyIndexes(reverseEngineer, schema)
        }
        return found
    }

    override fun importIndexes(reverseEngineer: ReverseEngineer, schema: Schema) {
        super.importIndexes(reverseEngineer, schema)

        // Runs after the base import, so the indexes to prune are already attached to their
        // tables.
        pruneForeignKeyIndexes(reverseEngineer, schema)
    }

    // Marks normal indexes that only duplicate a foreign key's columns for deletion
    private fun pruneForeignKeyIndexes(reverseEngineer: ReverseEngineer, schema: Schema) {
        // Keyed by (table name, constraint name); each list holds column names in ordinal order,
        // because the query sorts by ordinal_position.
        val fkColumns = mutableMapOf<Pair<String, String>, MutableList<String>>()
        reverseEngineer.session.execute(
            """
                SELECT table_name, constraint_name, column_name
                FROM information_schema.KEY_COLUMN_USAGE
                WHERE table_schema = ? AND referenced_table_name IS NOT NULL
                ORDER BY table_name, constraint_name, ordinal_position
            """.trimIndent(),
            schema.getName()
        ).use { statement ->
            statement.resultSet.use {
                while (it.next()){
                    val key = Pair(it.getString(1), it.getString(2))
                    fkColumns.computeIfAbsent(key) { mutableListOf() }.add(it.getString(3))
                }
            }
        }

        for((tableConstraint, columns) in fkColumns) {
            // Constraints whose table or same-named index is not in the schema are skipped.
            val table = schema.getTable(tableConstraint.first) ?: continue
            val index = table.getIndexes().getByName(tableConstraint.second) as? Index ?: continue
            val indexColumns = index.getColumns_2().map { it.name }
            // For example, a foreign key fk_a on (a, b) marks a normal index fk_a on (A, B), but
            // an index fk_a on (b, a) or on (a) alone is kept.
            if(index.getType() == IndexType.NORMAL && indexColumns.size == columns.size && indexColumns.zip(columns).all { it.first.equals(it.second, ignoreCase = true) })
                index.markForDeletion()
        }
    }

    /**
     * Falls back to AcceptAllDiffFilter when the inherited filter is null.
     */
    override fun getSynchronizationFilter(): SyncFilter = TiDbSyncFilter(super.getSynchronizationFilter() ?: AcceptAllDiffFilter(), this)

    private fun isRedundantIndexDiff(diff: IndexExistsDiff): Boolean {
        // The side whose unit exists is treated as the source: left if present, otherwise right.
        val sourceSide = if(diff.getPair().getLeft() != null) SyncSide.left else SyncSide.right
        val sourceIndex = diff.getPair().getUnit(sourceSide) as? Index ?: return false
        val table = diff.getPair().getParent(sourceSide) as? AbstractTable ?: return false
        // Returns false when the unit is not an Index or the parent is not an AbstractTable.
        return matchesForeignKey(sourceIndex, table)
    }

    /**
     * Compares column objects with the foreign key's sourceAttributes; only the name comparison
     * ignores case.
     */
    private fun matchesForeignKey(index: Index, table: AbstractTable): Boolean {
        return table.getForeignKeys().any { foreignKey ->
            index.getType() == IndexType.NORMAL &&
                index.getName().equals(foreignKey.getName(), ignoreCase = true) &&
                index.getColumns_2().toList() == foreignKey.sourceAttributes
        }
    }
}
