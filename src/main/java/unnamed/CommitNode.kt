/*
 * Holds the data for one row of the commit tree: a label, an optional detail line, an icon and an
 * operation type. Text-only rows leave the icon and operation type null. Rows built from a diff
 * read all three of their values from the left side. matchesFilter does substring matching on the
 * text and detail.
 */
package unnamed

import com.alravia.dbschema.dbms.sync.engine.diffs.AbstractDiff
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide

class CommitNode {
    val text: String?
    val detail: String?
    val icon: NodeFactory?
    val operationType: DiffOperation?

    constructor(text: String?) {
        this.text = text
        this.icon = null
        this.detail = null
        this.operationType = null
    }

    constructor(text: String?, detail: String?) {
        this.text = text
        this.icon = null
        this.detail = detail
        this.operationType = null
    }

    constructor(pair: SyncPair) {
        val unit = pair.unit
        this.text = unit.toString()
        this.icon = unit?.icon
        this.detail = null
        this.operationType = null
    }

    constructor(diff: AbstractDiff) {
        // Text, detail and operation type all come from the left side, so the right side of a diff
        // is never shown in a row.
        text = diff.getOperationString(SyncSide.left)
        icon = null
        detail = diff.getDiffString(SyncSide.left)
        operationType = diff.getOperationType(SyncSide.left)
    }

    // A null filter matches everything
    fun matchesFilter(filter: String?): Boolean {
        // Only text and detail are lowercased, so the filter must already be lowercase to match
        // without regard to case; CommitTreePane passes it lowercased and trimmed.
        if (filter != null) {
            if (text != null && text.lowercase().contains(filter)) {
                return true
            }
            if (detail != null && detail.lowercase().contains(filter)) {
                return true
            }
            return false
        }
        return true
    }
}
