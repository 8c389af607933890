/*
 * Orders SQL objects by kind: other kinds first, then triggers, then scripts. Within a kind they
 * are ordered by lower-case name, and the schema name, empty when absent or not a DbUnit, breaks
 * ties.
 */
package unnamed

import com.alravia.dbschema.schema.DbUnit
import com.alravia.dbschema.schema.Script
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger
import java.util.Locale

fun sortSqls(list: List<Sql>): List<Sql> =
    list.sortedWith(compareBy<Sql>({ typeRank(it) }, { lowerCaseName(it) }, { schemaName(it) }))

private fun typeRank(sql: Sql): Int = when (sql) {
    is Trigger -> 1
    is Script -> 2
    else -> 0
}

private fun lowerCaseName(sql: Sql): String = sql.name.lowercase(Locale.ROOT)

private fun schemaName(sql: Sql): String = when (sql) {
    is DbUnit -> sql.schema?.name ?: ""
    else -> ""
}
