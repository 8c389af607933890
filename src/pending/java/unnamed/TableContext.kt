package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/**
 * Pairs one table with the names it is known by and the conditions gathered for it.
 */
class TableContext(
    val table: AbstractTable,
    val names: Set<String>,
    val conditions: MutableList<QueryCondition>,
)
