package unnamed

import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger

/**
 * A routine paired with the triggers that run it.
 */
class SqlRelations(
    val sql: Sql,
    val relations: List<Trigger>
)
