package unnamed

import com.alravia.dbschema.schema.Column

/** The checked items of one call, and every column they may change. */
internal class UpdatePlan(
    val plans: List<ColumnChangeItem>,
    val touchedColumns: List<Column>,
)
