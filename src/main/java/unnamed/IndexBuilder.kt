/*
 * Creates an index on a table. For a primary key, build first marks each non-mandatory key column
 * mandatory, flags it changed and records its name. It then calls createIndex and returns the
 * index together with those recorded names.
 */
package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Table

/**
 * Builds an [Index] on `table`, optionally enabling mandatory columns for
 * primary keys.
 */
internal class IndexBuilder(
    val table: Table,
    private val name: String?,
    private val type: IndexType,
    private val columns: List<Column>,
    private val comment: String?,
) {
    fun build(): IndexWithColumns {
        // For primary keys, enable mandatory on columns that aren't yet
        val pkColumnsToMarkMandatory = mutableListOf<String>()
        if (type == IndexType.PRIMARY_KEY) {
            // Columns that are already mandatory are left untouched and are not listed.
            columns.forEach { col ->
                if (!col.isMandatory) {
                    col.isMandatory = true
                    TreeUnitUtils.markChanged(col)
                    pkColumnsToMarkMandatory.add(col.name)
                }
            }
        }

        val index = createIndex()
        return IndexWithColumns(index, pkColumnsToMarkMandatory)
    }

    fun createIndex(): com.alravia.dbschema.schema.Index {
        // Without an explicit name, columns must be non-empty, because first() throws on an empty
        // list.
        val resolvedName = name ?: table.schema.nameFinder.indexName(table, type, columns.first())

        return table.createIndex(resolvedName).also { idx ->
            idx.type = type
            columns.forEach { idx.addColumn(it) }
            idx.comment = comment
        }
    }
}
