package unnamed

import com.alravia.dbschema.schema.Column

/** One edit, prepared. */
internal class ColumnChangeItem(
    val column: Column,
    val change: CheckedColumn,
)
