/*
 * Sync filter that rejects only column data-type diffs. Those are rejected when the types are
 * DECIMAL and INTEGER and both columns agree on length, mandatory, identity and unsigned flags.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDataTypeDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.model.SyncFilter

// Ignores DECIMAL/INTEGER type differences when the columns otherwise match.
class NumericColumnTypeDiffFilter internal constructor() : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean {
        if (diff is ColumnDataTypeDiff) {
            val leftColumn = diff.getColumn(SyncSide.left)
            val rightColumn = diff.getColumn(SyncSide.right)
            // A single mismatch among these four attributes keeps the diff.
            return diff.columnsAreOfTypes("DECIMAL", "INTEGER") && (leftColumn.length == rightColumn.length && leftColumn.isMandatory == rightColumn.isMandatory && leftColumn.isIdentity == rightColumn.isIdentity && leftColumn.isUnsigned == rightColumn.isUnsigned)
        }
        // Diffs of any other kind always pass through.
        return false
    }
}
