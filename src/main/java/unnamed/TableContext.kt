package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/**
 * One table a routine uses: the kinds of access made to it and the names of the columns it names.
 */
class TableContext(
    val table: AbstractTable,
    val names: Set<CrudOperation>,
    val conditions: List<String>,
)
