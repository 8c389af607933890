/*
 * Handles a view that exists on only one side of a sync pair. Merging rebuilds the opposite side's
 * view, with its script, flags, comment, tags and columns, in this side's schema and passes the
 * copy to the merge context when one is given. commitInto asks the DBMS view builder to create
 * this side's view and drop the opposite one, skipping excluded views.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.View
import unnamed.ExistsDiff
import unnamed.MergeContext
import unnamed.TreeUnitFilter

class ViewExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun reportedValue(side: SyncSide): String? {
        val view = pair.getUnit(side) as View? ?: return null
        return view.script
    }

    override fun merge(side: SyncSide, mergeContext: MergeContext?) {
        // Nothing is merged when the opposite side has no view. The parent on this side must be a
        // Schema, or the cast throws.
        val oppositeView  = pair.getUnit(side.opposite()) as View? ?: return
        val schema = pair.getParent(side) as Schema
        val viewCopy = copyView(schema, oppositeView)
        mergeContext?.addEntity(viewCopy)
    }
    override fun commitInto( dbmsId: String, side: SyncSide, isDestructiveAllowed: Boolean): AlterScript {
        val alterScript = AlterScript(dbmsId)
        val oppositeView  = pair.getUnit(side.opposite()) as View?
        val viewNew = pair.getUnit(side) as View?
        val dbms = Dbms.get(dbmsId)
        // Create statements are added before drop statements, and each is skipped when its view is
        // null or excluded.
        if (viewNew != null && !TreeUnitFilter.isExcluded(viewNew)) {
            alterScript.addAll( dbms.alterView.createView(pair, viewNew))
        }
        if (oppositeView != null && !TreeUnitFilter.isExcluded(oppositeView)) {
            alterScript.addAll( dbms.alterView.dropView(pair, oppositeView) )
        }
        return alterScript
    }

    private fun copyView(schema: Schema, view:View):View {
        val viewCopy = schema.createView(view.name)
        viewCopy.script = view.script
        viewCopy.setVirtual(view.isVirtual || isMergeAsVirtual)
        viewCopy.syncPriority = view.syncPriority
        viewCopy.comment     = view.comment
        viewCopy.commentTags = view.commentTags
        // Each column is first created by name and data type, then cloneFrom copies from the
        // source column.
        for ( column in view.attributes) {
            val columnCopy = viewCopy.createColumn(column.name, column.dataType)
            columnCopy.cloneFrom(column)
        }
        return viewCopy
    }
}
