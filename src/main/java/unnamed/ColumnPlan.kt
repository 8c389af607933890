package unnamed

import com.alravia.dbschema.schema.Column

/** The outcome of one applied item: its column, the columns its cascade changed, and the warnings. */
internal class ColumnPlan(
    val column: Column,
    val cascaded: List<Column>,
    val warnings: List<String>,
)
