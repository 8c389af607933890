package unnamed

import com.alravia.dbschema.schema.Sql

/**
 * A routine paired with its table effects.
 */
class SqlRelations(
    val sql: Sql,
    val relations: List<TableEffect>
)
