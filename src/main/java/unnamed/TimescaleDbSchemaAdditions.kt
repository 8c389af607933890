/*
 * Reads TimescaleDB hypertable metadata for one schema and stores a post-script on each matching
 * table. The script recreates the hypertable, its compression policy and its segment-by setting.
 * First the hypertables, each with one time column, are loaded, and this query must succeed. Then
 * the compression job query and the compression settings query each enrich those entries, and each
 * logs and skips its own failure. Rows are matched to entries by table name alone, because every
 * query is already limited to the schema.
 */
package unnamed

import com.alravia.dbschema.diagram.model.ToDoFlag
import com.alravia.dbschema.schema.Schema
import org.apache.logging.log4j.LogManager

class TimescaleDbSchemaAdditions : PlainExplainDbms("TimescaleDB") {

    override fun importSchemaAdditions(reverseEngineer: ReverseEngineer, schema: Schema) {

        // Local holder filled in three passes; its two nullable fields stay null when no policy or
        // settings row matches.
        class HypertableInfo (val name: String, val timeColumn: String){
            var compressionInterval: String? = null
            var segmentBy: String? = null
        }
        val hypertables = mutableListOf<HypertableInfo>()

        // DISTINCT ON with this ORDER BY keeps one time dimension per hypertable, and without a
        // tie-breaker it is unspecified which one wins. Errors here are not caught and propagate
        // to the caller.
        reverseEngineer.session.executeSelect("""
        SELECT DISTINCT ON (h.hypertable_schema, h.hypertable_name)
               h.hypertable_name,
               d.column_name AS time_column_name
         FROM timescaledb_information.hypertables h
         JOIN timescaledb_information.dimensions d
           ON d.hypertable_schema = h.hypertable_schema
          AND d.hypertable_name  = h.hypertable_name
        WHERE h.hypertable_schema = ?
          AND d.dimension_type = 'Time'
        ORDER BY h.hypertable_schema, h.hypertable_name
        """.trimIndent(), schema.name).use { statement ->
            val rs = statement.executeQuery()
            while (rs.next()) {
                hypertables.add(HypertableInfo(rs.getString("hypertable_name"), rs.getString("time_column_name")))
            }
        }

        // Failure of this lookup is only logged, so the hypertables found above still get their
        // scripts.
        try {
            reverseEngineer.session.executeSelect("""
                SELECT
                  j.hypertable_name,
                  j.schedule_interval
                FROM
                  timescaledb_information.jobs j
                WHERE
                  j.proc_name = 'policy_compression'
                  AND j.hypertable_schema = ?
                """.trimIndent(), schema.name ).use { statement ->
                val rs = statement.executeQuery()
                while (rs.next()) {
                    // Rows for tables missing from the first query are ignored, and when several
                    // rows name the same table, the last interval wins.
                    hypertables.firstOrNull { it.name == rs.getString("hypertable_name") }?.let { it.compressionInterval = rs.getString("schedule_interval") }
                }
            }
        } catch (e: Exception) {
            log.error(e)
        }

        try {
            reverseEngineer.session.executeSelect("""
                SELECT hypertable_schema, hypertable_name, attname as segmentby
                FROM timescaledb_information.compression_settings
                WHERE hypertable_schema = ?
                """.trimIndent(), schema.name).use { statement ->
                val rs = statement.executeQuery()
                while (rs.next()) {
                    // When several rows name the same table, only the last attname is kept.
                    hypertables.firstOrNull { it.name == rs.getString("hypertable_name") }?.let { it.segmentBy = rs.getString("segmentby") }
                }
            }
        } catch (e: Exception) {
            log.error(e)
        }

        hypertables.forEach {
            val sql = StringBuilder()

            // Names are spliced in as they are: schema public, table metrics and column ts give
            // SELECT create_hypertable('public.metrics', 'ts');
            sql.append("SELECT create_hypertable('${schema.name}.${it.name}', '${it.timeColumn}');")

            if (it.compressionInterval != null) {
                sql.append("\nSELECT add_compression_policy('${schema.name}.${it.name}', INTERVAL '${it.compressionInterval}');")
            }

            if (it.segmentBy != null) {
                sql.append("\nALTER TABLE ${schema.name}.${it.name} SET (timescaledb.compress, timescaledb.compress_segmentby = '${it.segmentBy}');")
            }

            // Hypertables with no table in the schema model get no script, and on matched tables
            // the time column is flagged Green.
            schema.getTable(it.name)?.let { table ->
                table.postScript = sql.toString()
                table.columns.getByName(it.timeColumn)?.toDo = ToDoFlag.Green
            }

            sql.toString()
        }
    }

    companion object {
        private val log = ServiceLogger(LogManager.getLogger(classNameOf(Companion::class.java)))
    }
}
