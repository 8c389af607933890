/*
 * Handles a table constraint that exists on only one side. Merge creates it again under the same
 * name on this side's parent table. Commit creates the constraint that the target side holds and
 * drops the one the opposite side holds, leaving virtual ones out.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Constraint
import unnamed.ExistsDiff
import unnamed.MergeContext

/** A table constraint exists on one side of the pair only. */
class ConstraintExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Constraint? ?: return
        // Without a table parent on this side, merge does nothing.
        val table = pair.getParent(side) as? AbstractTable ?: return
        val copy = table.createConstraint(from.name)
        copy.text = from.text
        copy.type = from.type
        copy.options = from.options
        copy.comment = from.comment
        // The copy becomes virtual if the source was virtual or the pair merges as virtual.
        copy.isVirtual = from.isVirtual || isMergeAsVirtual
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Constraint?
        val into = pair.getUnit(side) as Constraint?
        val alter = Dbms.get(dbId).alterConstraint
        // Create statements are added before drop statements; AlterScript.sort may reorder them
        // later.
        if (into != null && !into.isVirtual) script.addAll(alter.buildCreateScript(pair, into))
        if (from != null && !from.isVirtual) script.addAll(alter.buildDropScript(pair, from))
        return script
    }
}
