/*
 * Builds the SELECT statement that samples one table, and refuses any name part that contains the
 * database's quote characters. selectSql runs each part through ensureUnquotable before it quotes
 * anything, so a name the quoting cannot protect never reaches the SQL. toTableSample copies what
 * the query read into the answer type.
 */
package unnamed

import com.alravia.dbschema.ai.domain.tool.database.read.TableSample
import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.schema.Project
import kotlinx.serialization.json.JsonPrimitive

public object DataSampleSql {
    fun selectSql(dbId: String, schema: QualifiedName, table: String): String {
        val dbms = Dbms.get(dbId)
        val catalog = schema.schema
        catalog?.let { ensureUnquotable(dbId, "catalog", it) }
        ensureUnquotable(dbId, "schema", schema.name)
        ensureUnquotable(dbId, "table", table)
        // A schema named "Default" is left out, and only a catalog, if there is one, qualifies the
        // table. For example, name "Default" with catalog "sales" gives SELECT * FROM plus the
        // quoted sales, a dot and the quoted table.
        val quotedSchema = if (schema.name != "Default") {
            Project("data_sample", dbId).createSchema(schema.name, catalog).ref()
        } else if (catalog != null) {
            dbms.quote(catalog)
        } else {
            null
        }
        val quotedTable = dbms.quote(table)
        return if (quotedSchema == null) {
            "SELECT * FROM $quotedTable"
        } else {
            "SELECT * FROM $quotedSchema.$quotedTable"
        }
    }

    /**
     * Refuses a name that holds the quote character of the database, which the generated SQL
     * cannot quote.
     */
    private fun ensureUnquotable(dbId: String, entity: String, name: String) {
        // Quoting an empty name leaves only the characters the database puts around a name, so any
        // of them found in name causes the refusal.
        val quote = Dbms.get(dbId).quoteAlways("")
        if (name.any(quote::contains)) {
            throw newToolError(
                "The $entity name ${JsonPrimitive(name)} holds $quote, the quote that " +
                    "$dbId puts around a name, which data_sample cannot quote; read it with sql_query."
            )
        }
    }

    fun toTableSample(rows: ReadRows, name: String): TableSample = TableSample(
        table = name,
        columns = rows.columns,
        rows = rows.rows,
        moreRowsExist = rows.moreRowsExist,
        stoppedAtSizeCap = rows.stoppedAtSizeCap,
        truncatedCells = rows.truncatedCells,
    )

    /**
     * Gives callers outside the object the same check, so process can refuse table names before
     * any query runs.
     */
    fun checkName(dbId: String, entity: String, name: String) {
        ensureUnquotable(dbId, entity, name)
    }
}
