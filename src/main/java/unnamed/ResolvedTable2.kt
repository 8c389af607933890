package unnamed

import com.alravia.dbschema.diagram.model.AbstractTable

/** A table to place, with its absolute position, or null to place it automatically. */
internal class ResolvedTable2(val table: AbstractTable, val position: DoublePoint2?)
