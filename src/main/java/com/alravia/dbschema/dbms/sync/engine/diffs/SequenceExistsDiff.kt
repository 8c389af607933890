/*
 * Copies a sequence that exists on one side only into the schema on the other side of the model.
 * It also writes the statements that create the sequence on the side and drop the one on the
 * opposite side.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sequence
import unnamed.ExistsDiff
import unnamed.MergeContext

/** A sequence exists on one side of the pair only. */
class SequenceExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Sequence? ?: return
        // If the parent is not a schema, the model is left unchanged.
        val schema = pair.getParent(side) as? Schema ?: return
        val copy = schema.createSequence(from.name)
        copy.options = from.options
        copy.comment = from.comment
        // A real sequence merged with isMergeAsVirtual set still gives a virtual copy.
        copy.isVirtual = from.isVirtual || isMergeAsVirtual
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Sequence?
        val into = pair.getUnit(side) as Sequence?
        val db = Dbms.get(dbId)
        // Virtual units write nothing; with only one unit present, just one of these two steps
        // runs.
        if (into != null && !into.isVirtual) script.addAll(db.alterSequence.createSequence(pair, into))
        if (from != null && !from.isVirtual) script.addAll(db.alterSequence.dropSequence(pair, from))
        return script
    }
}
