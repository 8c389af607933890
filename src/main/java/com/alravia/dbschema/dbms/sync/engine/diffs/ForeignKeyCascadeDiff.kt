/*
 * Handles a foreign key whose on delete or on update action differs between the sides. Merge
 * copies both actions from the opposite key. Commit drops the key as the opposite side has it and
 * then creates it again as the target side has it.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.ForeignKey
import unnamed.MergeContext

/** A foreign key's on delete or on update action differs between the two sides; the database's key is dropped and created again. */
class ForeignKeyCascadeDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.cascade

    override fun reportedValue(side: SyncSide): String? = (pair.getUnit(side) as ForeignKey?)?.cascadeText

    override fun getDiffString(side: SyncSide): String = "Cascade : " + reportedValue(side).orEmpty()

    override fun getOperationString(side: SyncSide): String = "Change Cascade"

    override fun merge(side: SyncSide, context: MergeContext?) {
        val into = pair.getUnit(side) as ForeignKey? ?: return
        val from = pair.getUnit(side.opposite()) as ForeignKey? ?: return
        // Only the two actions are copied; the key's name, target and columns stay as they are.
        into.deleteAction = from.deleteAction
        into.updateAction = from.updateAction
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        // If either side lacks the key, commit returns an empty script.
        val ex = pair.getUnit(side.opposite()) as ForeignKey? ?: return script
        val into = pair.getUnit(side) as ForeignKey? ?: return script
        val alter = Dbms.get(dbId).alterForeignKey
        // The drop is added before the create, both built by the database kind's foreign key
        // helper.
        script.addAll(alter.dropFkScript(pair, ex))
        script.addAll(alter.createFkScript(pair, into))
        return script
    }
}
