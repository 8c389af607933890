package unnamed

import com.alravia.dbschema.schema.Diagram
import com.alravia.dbschema.schema.Table

/**
 * A table copied by [TableCopier]: the copy, the diagrams it was placed on, and the messages about
 * names that could not be kept.
 */
class TableClone(val table: Table, val diagrams: List<Diagram>, val namesNotKept: List<String>)
