/*
 * Imports Hologres-specific table metadata on top of the base schema import. After the inherited
 * import runs, rows from hologres.hg_table_properties for the schema's namespace are read, grouped
 * by table name and turned into CLUSTER, SORT and INDEX1 indexes plus a table options string. Any
 * exception from reading or applying is logged and not rethrown, so the base import result stays
 * in place.
 */
package unnamed

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.IndexType
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import org.apache.logging.log4j.LogManager

class HologresDialect : AwsDbmsBase("Hologres") {
    override fun inertTextLiteral(text: String): String = Dbms.sqlString(text, true)

    override val ddlImportWritesOnlyTemporaryObjects: Boolean = false

    override fun importSchemaAdditions(reverseEngineer: ReverseEngineer, schema: Schema) {
        super.importSchemaAdditions(reverseEngineer, schema)
        // A failure part-way through leaves tables already handled with their new indexes and
        // options; the rest stay untouched.
        try {
            val properties = readTableProperties(reverseEngineer, schema)
            applyTableProperties(schema, properties)
        } catch (ex: Exception) {
            logger.error(ex)
        }
    }

    private fun readTableProperties(
        reverseEngineer: ReverseEngineer,
        schema: Schema,
    ): List<TableProperty> {
        val rows = mutableListOf<TableProperty>()
        reverseEngineer.session.executeSelect(
            """SELECT table_name, property_key, property_value
  FROM hologres.hg_table_properties
 WHERE table_namespace = ?""",
            schema.name
        ).use { statement ->
            statement.executeQuery().use { rs ->
                while (rs.next()) {
                    // A null property_value is stored as an empty string, which the later blank
                    // checks then treat as absent.
                    rows += TableProperty(
                        tableName = rs.getString("table_name"),
                        propertyKey = rs.getString("property_key"),
                        propertyValue = rs.getString("property_value") ?: "",
                    )
                }
            }
        }
        return rows
    }

    companion object {
        private val logger = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))

        private val distributionKeyProperties: List<String> = listOf("event_time_column", "segment_key")
        private val tableOptionKeys: List<String> = listOf(
            "orientation",
            "table_group",
            "time_to_live_in_seconds",
            "dictionary_encoding_columns",
            "bitmap_columns",
            "binlog.level",
        )

        fun applyTableProperties(schema: Schema, properties: List<TableProperty>) {
            val byTable = properties.groupBy(TableProperty::tableName)
            for ((tableName, tableProperties) in byTable) {
                // Property rows for tables that are not in the imported schema are skipped.
                val table = schema.getTable(tableName) ?: continue
                addIndexFromColumns(table, IndexType.CLUSTER, findPropertyValue(tableProperties, "distribution_key"))
                addIndexFromColumns(table, IndexType.SORT, findPropertyValue(tableProperties, "clustering_key"))
                // The first of event_time_column and segment_key with a non-blank value wins, so
                // event_time_column takes precedence when both are set.
                addIndexFromColumns(
                    table,
                    IndexType.INDEX1,
                    distributionKeyProperties
                        .firstNotNullOfOrNull { findPropertyValue(tableProperties, it) },
                )
                // Only whitelisted keys with non-blank values are kept. For example,
                // orientation=column and time_to_live_in_seconds=3600 become "orientation =
                // 'column', time_to_live_in_seconds = 3600".
                val tableOptions = tableProperties
                    .filter { it.propertyKey in tableOptionKeys && it.propertyValue.isNotBlank() }
                    .sortedWith(TableColumnComparator())
                    .joinToString(", ") { "${it.propertyKey} = ${quoteIfNotNumeric(it.propertyValue)}" }
                if (tableOptions.isNotEmpty()) {
                    // The joined options are stored with a leading comma, e.g. ",orientation =
                    // 'column'".
                    table.options = "," + tableOptions
                }
            }
        }

        private fun addIndexFromColumns(table: Table, indexType: IndexType, columnsValue: String?) {
            // The value is split on commas, and each part is cut at ':' and trimmed, so "a:asc, b"
            // names columns a and b. Names not found in the table are dropped, and a null value
            // returns at once.
            val columns = columnsValue
                ?.split(",")
                ?.mapNotNull { table.columns.getByName(it.substringBefore(":").trim()) }
                ?: return
            // No index is created when none of the listed names match a column.
            if (columns.isEmpty()) return
            val idx = table.createIndex(ObjectNameGenerator(table.schema).indexName(table, indexType))
            idx.type = indexType
            for (column in columns) {
                idx.addColumn(column)
            }
        }

        /**
         * Values made only of digits stay unquoted. Other values are single-quoted with inner
         * quotes doubled, so "it's" becomes 'it''s'.
         */
        private fun quoteIfNotNumeric(stringValue: String): String =
            if (stringValue.all(Char::isDigit))
                stringValue
            else
                "'" + stringValue.replace("'", "''") + "'"

        /**
         * Uses the first row with the key; a blank value counts as missing.
         */
        private fun findPropertyValue(properties: List<TableProperty>, propertyKey: String): String? =
            properties.firstOrNull { it.propertyKey == propertyKey }?.propertyValue?.takeIf(String::isNotBlank)
    }
}
