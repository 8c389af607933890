package unnamed

import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.Table

/**
 * One constraint about to be removed, paired with the table that owns it.
 */
internal class TableConstraintPair(val table: Table, val constraint: Constraint)
