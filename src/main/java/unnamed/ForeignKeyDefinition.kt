package unnamed

import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.ForeignKeyAction
import com.alravia.dbschema.schema.Table

/**
 * One column pair of a foreign key as the database lists it during reverse engineering; the rows of a
 * key with several columns share its table and name and differ in [position].
 */
data class ForeignKeyDefinition(
    val pkTable: Table,
    val fkTable: Table,
    val name: String?,
    val pkColumn: Column,
    val fkColumn: Column,
    val deleteAction: ForeignKeyAction,
    val updateAction: ForeignKeyAction,
    val options: String?,
    val position: Int,
)
