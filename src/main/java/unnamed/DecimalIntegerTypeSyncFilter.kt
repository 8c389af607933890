/*
 * Sync filter that rejects a data-type diff between DECIMAL and INTEGER columns when the two sides
 * have the same length and the same mandatory, identity and unsigned flags.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.diffs.ColumnDataTypeDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.dbms.sync.model.SyncFilter

class DecimalIntegerTypeSyncFilter () : SyncFilter {
    override fun rejectDiff(colDiffs: AbstractDiff): Boolean {
        if (colDiffs is ColumnDataTypeDiff) {
            val col1 = colDiffs.getColumn(SyncSide.left)
            val col2 = colDiffs.getColumn(SyncSide.right)
            return colDiffs.columnsAreOfTypes("DECIMAL", "INTEGER") &&
            col1.length == col2.length &&
            col1.isMandatory == col2.isMandatory &&
            col1.isIdentity == col2.isIdentity &&
            col1.isUnsigned == col2.isUnsigned
        }
        // Diffs of any other kind, including other type changes, are never rejected here.
        return false
    }
}
