/*
 * One routine paired with its access result and table effects.
 */
package unnamed

import com.alravia.dbschema.schema.Sql

class SqlGroup(
    val sql: Sql,
    val model: TableAccessResult,
    val relations: List<TableEffect>
)
