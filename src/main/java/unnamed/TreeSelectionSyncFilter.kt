/*
 * Keeps only diffs whose left-side unit is selected in the dialog's tree selection.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.model.SyncFilter
import com.alravia.dbschema.diagram.model.TreeUnit

class TreeSelectionSyncFilter(private val owner: TreeSelectionDialog) : SyncFilter {
    override fun rejectDiff(diff: AbstractDiff): Boolean {
        val unit = diff.pair.left
        return if (unit != null) {
            !owner.selection.isSelected(unit as TreeUnit)
        } else {
            // A diff with no left-hand unit is always rejected.
            true
        }
    }
}
