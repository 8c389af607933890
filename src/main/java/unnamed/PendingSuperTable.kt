package unnamed

import com.alravia.dbschema.schema.Table

/**
 * A super-table reference that [SuperTableLinker] keeps until the schemas are all read: the table
 * that declares it, the schema and name of its super table, the discriminator and the relation's
 * comment.
 */
class PendingSuperTable(
    val table: Table,
    val schemaName: String,
    val tableName: String,
    val discriminator: String?,
    val comment: String?,
)
