/*
 * Handles an index that exists on only one side of a sync pair. merge rebuilds the missing index
 * inside this side's table from the opposite side's definition. commitInto emits a drop of the
 * opposite side's index followed by a create of this side's. SQLite primary and unique keys are
 * the exception and go through a single table rebuild statement instead.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.plugins.sqlite.SqliteTableRebuild
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.IndexType
import unnamed.ExistsDiff
import unnamed.IndexFormatter
import unnamed.MergeContext
import unnamed.TreeUnitFilter

class IndexExistsDiff(pair: SyncPair) : ExistsDiff(pair) {
    /**
     * Null when the index is absent on this side, otherwise the text from IndexFormatter.
     */
    override fun reportedValue(side: SyncSide) =
        (pair.getUnit(side) as Index?)?.let( IndexFormatter::format )

    override fun merge(side: SyncSide, context: MergeContext) {
        // Nothing is merged when the source index or the target table is missing.
        val left = pair.getUnit(side.opposite()) as Index? ?: return
        val rightTable = pair.getParent(side) as AbstractTable? ?: return

        val right = rightTable.createIndex(left.name)
        right.type = left.type
        right.comment = left.comment
        // The copy becomes virtual if the source was virtual or when isMergeAsVirtual is set.
        right.isVirtual = left.isVirtual || isMergeAsVirtual
        right.commentTags = left.commentTags
        right.options = left.options
        for( leftIndexColumn in left.columns ){
            // Columns are matched by name with path; a column the target table lacks is created
            // there with the source name, data type and spec, so the index can reference it.
            val rightIndexColumn = rightTable.getColumnByNameOrPath(leftIndexColumn.getNameWithPath())
            if ( rightIndexColumn != null ){
                right.addColumn(rightIndexColumn)
            }else{
                val colCopy = rightTable.createColumn(leftIndexColumn.name, leftIndexColumn.dataType)
                colCopy.spec = leftIndexColumn.spec
                right.addColumn(colCopy)
            }
        }
    }

    override fun commitInto(dbmsUrl: String, s: SyncSide, skipError: Boolean): AlterScript {
        val alterScript = AlterScript(dbmsUrl)
        val left = pair.getUnit(s.opposite()) as Index?
        val right = pair.getUnit(s) as Index?
        val alter = Dbms.fromUrl(dbmsUrl)
        // SQLite's ALTER TABLE adds or drops no key of a table it holds: that table is rebuilt with its rows.
        val key = (right ?: left)?.type.let { it == IndexType.PRIMARY_KEY || it == IndexType.UNIQUE_KEY }
        if (key && alter.dbId.equals("Sqlite", true) && pair.getParent(s.opposite()) != null && pair.getParent(s) != null) {
            alterScript.add(AlterStatement(pair, SqliteTableRebuild.statement(pair, left, right)))
            return alterScript
        }

        // The drop comes before the create; filtered units add no statements.
        if (left != null && !TreeUnitFilter.isFiltered(left)) {
            alterScript.addAll( alter.getAlterIndex( left.type ).dropScript(pair, left))
        }
        if (right != null && !TreeUnitFilter.isFiltered(right)) {
            alterScript.addAll( alter.getAlterIndex( right.type ).createScript(pair, right))
        }
        return alterScript
    }
}
