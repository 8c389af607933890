package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import unnamed.ExistsDiff
import unnamed.MergeContext
import unnamed.TableCopier

/**
 * A table exists on one side of the pair only. It is created whole, with its columns, indexes,
 * constraints and foreign keys; the foreign keys go inline only when the pair always includes them.
 */
class TableExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Table? ?: return
        val schema = pair.getParent(side) as? Schema ?: return
        val copy = TableCopier(from, schema).cloneTable()
        if (isMergeAsVirtual) copy.isVirtual = true
        context?.addEntity(copy)
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Table?
        val into = pair.getUnit(side) as Table?
        val db = Dbms.get(dbId)
        if (into != null && !into.isVirtual) {
            val inline = if (pair.alwaysIncludeFks && db.alterForeignKey.hasInlineFk()) into.foreignKeys.toList() else emptyList()
            script.addAll(db.alterTable.buildCreateTableScript(pair, into, inline))
            for (fk in into.foreignKeys) {
                if (!fk.isVirtual && fk !in inline) script.addAll(db.alterForeignKey.createFkScript(pair, fk))
            }
        }
        if (from != null && !from.isVirtual) {
            script.addAll(db.alterTable.buildDropTableScript(pair, from))
        }
        return script
    }
}
