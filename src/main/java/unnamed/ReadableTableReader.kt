package unnamed

import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema

/** Reads the table and view names of a schema. */
object ReadableTableReader {

    /**
     * Lists the names that [realm]'s metadata gives for the catalog and schema of [schemaView], with the
     * types filter left open so views are listed too. A row whose schema or catalog is null, or whose
     * filter is null, counts as matching.
     */
    fun loadTableNames(realm: QueryExecutor, schemaView: QualifiedName): ReadableTables {
        val schemaWrapper: Schema = Project("readable tables", realm.dbmsName()).createSchema(schemaView.name, schemaView.schema)
        val jdbcCatalog = schemaWrapper.getMDCatalog()
        val jdbcSchema = schemaWrapper.getMDSchema()
        val names = mutableListOf<String>()
        // A driver may return null here, which leaves the list empty.
        realm.metaData().getTables(jdbcCatalog, jdbcSchema, null, null)?.use { tables ->
            while (tables.next()) {
                // A null column or a null filter both pass, so drivers that report no schema or
                // catalog still list their tables.
                val matches = tables.getString("TABLE_SCHEM").matchesFilter(jdbcSchema) &&
                    tables.getString("TABLE_CAT").matchesFilter(jdbcCatalog)
                val tableName = tables.getString("TABLE_NAME")
                if (matches && tableName != null) {
                    names.add(tableName)
                }
            }
        }
        return ReadableTables(names)
    }

    private fun String?.matchesFilter(filter: String?): Boolean =
        this == null || filter == null || this == filter
}
