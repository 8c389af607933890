/*
 * Reads Dataverse schema metadata (table names, columns, indexes and foreign keys) into the Schema
 * model by running named SQL queries and walking their result sets row by row. When a query fails,
 * each import hands the work to the MicrosoftSqlBaseDbms implementation. The foreign key import
 * also falls back when it builds no definitions. Columns and foreign keys are added only for
 * tables the reverse engineer has selected. Each step finds tables and columns by name, so tables
 * must be listed before columns are imported, and columns before indexes and foreign keys;
 * otherwise rows are skipped or logged as missing.
 */
package unnamed

import com.alravia.dbschema.dbms.DbmsTypes
import com.alravia.dbschema.schema.DataType
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import java.sql.SQLException
import kotlin.jvm.internal.Ref
import org.apache.logging.log4j.LogManager

class DataverseImporter : MicrosoftSqlBaseDbms("Dataverse") {

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(DataverseImporter::class.java.name))

        /**
         * Supplies the SQL texts by key ("Tables", "Columns", "Indexes", "ForeignKeys"), bound to
         * this class.
         */
        private val queries = SqlProperties(DataverseImporter::class.java)

        // Maps the numeric rule codes returned by the foreign key query
        private fun Int.toForeignKeyAction(): ForeignKeyAction =
            when (this) {
                // Any code outside 1..3, including 0 or a negative value, becomes noAction; for
                // example, deleteRule 2 yields setNull.
                1 -> ForeignKeyAction.cascade
                2 -> ForeignKeyAction.setNull
                3 -> ForeignKeyAction.setDefault
                else -> ForeignKeyAction.noAction
            }

        /**
         * Logged once per result row, so an index with three columns produces three lines.
         */
        private fun indexImportMessage(indexName: String, tableName: String, columnName: String) =
            "Import Index $indexName on $tableName ($columnName )"

        /**
         * When the schema name is null, the catalog name is shown in its place.
         */
        private fun fkSourceSchemaMissingMessage(
            fkTableSchemaName: String?,
            fkTableCatalogName: String,
            schema: Schema
        ) = "SYNC: importing Fks failed to find schema ${fkTableSchemaName ?: fkTableCatalogName}, " +
                "therefore $schema will be used instead."

        private fun fkTargetSchemaMissingMessage(
            pkTableSchemaName: String?,
            pkTableCatalogName: String,
            schema: Schema
        ) = "SYNC: importing Fks failed to find schema ${pkTableSchemaName ?: pkTableCatalogName}, " +
                "therefore $schema will be used instead."

        /**
         * Prints the schema held in the ref, followed by the given table name.
         */
        private fun fkSourceTableMissingMessage(
            fkSchemaRef: Ref.ObjectRef<Schema?>,
            pkTableName: String
        ) = "SYNC: importing Fks failed to find table ${fkSchemaRef.element}. $pkTableName"

        private fun fkTargetTableMissingMessage(
            fkSchemaRef: Ref.ObjectRef<Schema?>,
            fkTableName: String
        ) = "SYNC: importing Fks failed to find table ${fkSchemaRef.element}. $fkTableName"

        private fun fkSourceColumnMissingMessage(
            fkTable: Table,
            fkColumnName: String
        ) = "SYNC: importing Fks failed to find column $fkTable.$fkColumnName"

        private fun fkTargetColumnMissingMessage(
            pkTable: Table,
            pkColumnName: String
        ) = "SYNC: importing Fks failed to find column $pkTable.$pkColumnName"
    }

    /**
     * Binds the catalog and schema name, in that order. Any exception hands the whole listing to
     * the superclass; tables already created by then stay in the schema.
     */
    override fun listTableAndViewsNames(schemaTask: SchemaTask, schema: Schema) {
        try {
            val sql = queries.getSql("Tables")
            schemaTask.executor.execute(sql, schema.catalogName, schema.name).use {
                it.resultSet.use {
                    // Cancellation is checked after each advance, so a cancel ends the loop
                    // quietly and the method returns normally.
                    while (it.next() && !schemaTask.isCancelled()) {
                        val tableName = it.getString(1)
                        // getOrCreateTable means a name repeated in the results maps to a single
                        // table.
                        schema.getOrCreateTable(tableName)
                    }
                }
            }
        }catch (e: Exception){
            super.listTableAndViewsNames(schemaTask, schema)
        }
    }


    /**
     * Reads result columns by position: table, column, type name, size, decimal digits, nullable.
     * Rows for tables that are unknown or not selected are skipped. It catches Throwable, not just
     * exceptions, before falling back to the superclass.
     */
    override fun importColumns(reverseEngineer: ReverseEngineer, schema: Schema) {
        try {
            val sql = queries.getSql("Columns")
            reverseEngineer.session.execute(sql, schema.catalogName, schema.name).use {
                it.resultSet.use {
                    while (it.next() && !reverseEngineer.isCancelled()) {
                        val tableName = it.getString(1)
                        val columnName = it.getString(2)
                        val typeName = it.getString(3)
                        // JDBC getInt returns 0 for SQL NULL, so a NULL size or scale arrives here
                        // as 0.
                        val size = it.getInt(4)
                        val decimalDigits = it.getInt(5)
                        val nullable = it.getBoolean(6)
                        schema.tables.getByName(tableName)?.let { table ->
                            if (reverseEngineer.selection.isSelected(table)) {
                                // The type catalogue is resolved again for every accepted row,
                                // from the session's dbms id.
                                val dbmsType = DbmsTypes.fromId(reverseEngineer.session.dbmsId())
                                var dataType: DataType = dbmsType.getOrCreateDataType(typeName)
                                val column = table.createColumn(columnName, dataType)
                                setImportedColumnType(
                                    false,
                                    column,
                                    typeName,
                                    size,
                                    decimalDigits,
                                    null
                                )
                                // getBoolean returns false for SQL NULL, so a NULL nullable flag
                                // makes the column mandatory.
                                column.setMandatory(!nullable)
                            }
                        }
                    }
                }
            }
        }catch (e: Throwable){
            super.importColumns(reverseEngineer, schema)
        }
    }

    override fun importIndexes(reverseEngineer: ReverseEngineer, schema: Schema) {

        // The superclass import runs only when the query path reports failure, not when it finds
        // no rows.
        if( !importIndexesByQuery(reverseEngineer, schema) ) {
            super.importIndexes(reverseEngineer, schema)
        }
    }


    // Returns false when the query fails, so the caller can fall back to the generic import.
    fun importIndexesByQuery(reverseEngineer: ReverseEngineer, schema: Schema): Boolean {

        // Only the schema name is bound here, unlike the table and column queries, which also bind
        // the catalog. Rows must arrive grouped by table and index, one row per index column.
        try {

            val executor = reverseEngineer.session
            val sql = queries.getSql("Indexes")

            executor.execute(sql, schema.name).use {

                it.resultSet.use {
                    // Carries state across rows: the index being filled, its table, and the last
                    // table reported in the status.
                    var index: Index? = null
                    var table: Table? = null
                    var lastImportTable: Table? = null

                    while (it.next()) {
                        val tableName = it.getString("tableName\$")
                        val indexName = it.getString("indexName\$")
                        val columnName = it.getString("columnName\$")
                        val indexPrimaryKey = it.getBoolean("primaryKey\$")
                        val indexUnique = it.getBoolean("unique\$")

                        log.debug { indexImportMessage(indexName, tableName, columnName) }

                        // A new index starts whenever the index or table name differs from the
                        // previous row. For example, rows (T, IX1, a), (T, IX1, b), (T, IX2, a)
                        // create IX1 with columns a and b, then IX2 with column a.
                        if (index == null || index.name != indexName || table == null || table.name != tableName) {
                            // Clearing the index means rows for a table not in the schema add
                            // nothing. The next row then retries the lookup.
                            index = null
                            table = schema.getTable(tableName)

                            if (table != null) {
                                index = table.createIndex(indexName)

                                // The primary key flag wins over the unique flag. With neither
                                // set, the index keeps the type it was created with.
                                if (indexPrimaryKey) {
                                    index.type = IndexType.PRIMARY_KEY
                                } else if (indexUnique) {
                                    index.type = IndexType.UNIQUE_KEY
                                }

                                // Status and done count advance once per run of rows for a table.
                                // A table whose rows come back after another table's rows is
                                // counted again.
                                if (lastImportTable != table) {
                                    reverseEngineer.onStatus("Table '${table.ref()}' indexes")
                                    reverseEngineer.incrementDoneCount()
                                    lastImportTable = table
                                }
                            }
                        }

                        if (table != null && index != null) {
                            val column = table.columns.getByName(columnName)
                            // Columns not found on the table are skipped without a log entry.
                            if (column != null) {
                                index.addColumn(column)
                            }
                        }
                    }
                }
            }
            // Reached even when the result set was empty, which counts as success.
            return true

        } catch (e: Exception) {
            // The error is logged and the method falls through to return false, so the caller
            // falls back.
            log.error(e)
        }
        return false
    }


    override fun importFks(
        reverseEngineer: ReverseEngineer,
        schema: Schema
    ): MutableList<ForeignKeyDefinition> {

        // Only the schema name is bound for this query.
        val fks = mutableListOf<ForeignKeyDefinition>()

                // Counts only the definitions actually added, across the whole result, so accepted
                // rows get 0, 1, 2 and so on, even when rows in between are skipped.
                var position = 0

            try {

                val executor = reverseEngineer.session
                val sql = queries.getSql("ForeignKeys")

                executor.execute(sql, schema.name).use {
                    it.resultSet.use {
                        while (it.next()) {
                            var fkTableCatalogName: String = it.getString("fkTableCatalog\$")
                            val fkTableSchemaName: String? = it.getString("fkTableSchema\$")
                            val pkTableCatalogName: String = it.getString("pkTableCatalog\$")
                            val pkTableSchemaName: String? = it.getString("pkTableSchema\$")
                            // The referencing schema is kept in a Ref holder because the
                            // table-missing messages read it through the holder.
                            var fkSchemaRef = Ref.ObjectRef<Schema?>()
                            fkSchemaRef.element =
                                schema.getProject()
                                    .getSchemaUsingMetaDataCatalogAndSchemaName(fkTableCatalogName, fkTableSchemaName)
                            var pkSchema =
                                schema.getProject()
                                    .getSchemaUsingMetaDataCatalogAndSchemaName(pkTableCatalogName, pkTableSchemaName)
                            // An unresolved schema on either side is logged, and the schema being
                            // imported is used in its place.
                            if (fkSchemaRef.element == null) {
                                log.error { fkSourceSchemaMissingMessage(fkTableSchemaName, fkTableCatalogName, schema) }
                                fkSchemaRef.element = schema
                            }
                            if (pkSchema == null) {
                                log.error { fkTargetSchemaMissingMessage(pkTableSchemaName, pkTableCatalogName, schema) }
                                pkSchema = schema
                            }
                            val pkTableName: String = it.getString("pkTableName\$")
                            val fkTableName: String = it.getString("fkTableName\$")
                            val pkTable = pkSchema.tables.getByName(pkTableName)
                            val fkTable = fkSchemaRef.element!!.tables
                                .getByName(fkTableName)
                            // The referenced table is checked first, so a row logs at most one
                            // missing-table message.
                            if (pkTable == null) {
                                log.error { fkSourceTableMissingMessage(fkSchemaRef, pkTableName) }
                            } else if (fkTable == null) {
                                log.error { fkTargetTableMissingMessage(fkSchemaRef, fkTableName) }
                            } else {
                                // Only rows whose referencing table is selected go on to the
                                // column lookups.
                                if (reverseEngineer.selection.isSelected(fkTable)) {
                                    val pkColumnName: String = it.getString("pkColumnName\$")
                                    val fkColumnName: String = it.getString("fkColumnName\$")
                                    val pkColumn = pkTable.columns.getByName(pkColumnName)
                                    // The referencing column may be found by name or by path; the
                                    // referenced column by name only.
                                    var fkColumn = fkTable.getColumnByNameOrPath(fkColumnName)
                                    if (fkColumn == null) {
                                        log.error { fkSourceColumnMissingMessage(fkTable, fkColumnName) }
                                    } else if (pkColumn == null) {
                                        log.error { fkTargetColumnMissingMessage(pkTable, pkColumnName) }
                                    } else {
                                        // Delete and update rule codes go through
                                        // toForeignKeyAction. The position is post-incremented, so
                                        // the first definition gets 0.
                                        fks.add(
                                            ForeignKeyDefinition(
                                                pkTable,
                                                fkTable,
                                                it.getString("fkName\$"),
                                                pkColumn,
                                                fkColumn,
                                                it.getInt("deleteRule\$").toForeignKeyAction(),
                                                it.getInt("updateRule\$").toForeignKeyAction(),
                                                "",
                                                position++
                                            )
                                        )
                                    }
                                }
                            }
                        }
                    }

                    // An empty list, including one where every row was skipped, is replaced
                    // wholesale by the superclass result. Returning here still closes the result
                    // set and statement through use.
                    if( fks.isEmpty()) {
                        return super.importFks(reverseEngineer, schema)
                    }
                }

            } catch (e: SQLException) {
                // Only SQLException triggers this fallback; other exceptions reach the caller.
                return super.importFks(reverseEngineer, schema)
            }

        return fks
    }

}
