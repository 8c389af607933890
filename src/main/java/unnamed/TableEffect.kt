package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/** One arrow to add from a shape to a table, derived from a [TableAccessResult]. */
class TableEffect(
    val table: AbstractTable,
    val direction: Direction2,
    val isPrimary: Boolean,
    val label: String,
    val kinds: Set<CrudOperation2>,
    val fires: List<String>,
)
