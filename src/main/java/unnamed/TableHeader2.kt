package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/** A shared column header of the grid: the table and its display name. */
class TableHeader2(private val table: AbstractTable, val name: String)
