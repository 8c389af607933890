/*
 * Reports, merges and commits a column default that differs between the two sides. Merge copies
 * the opposite column's default onto the column on the given side. Commit asks the database kind's
 * column alter helper for a remove or set script, chosen by whether the column on the target side
 * has a default.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Column
import unnamed.MergeContext

/** The column's default value differs between the two sides. */
class ColumnDefaultValueDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.defaultValue

    override fun reportedValue(side: SyncSide): String? = (pair.getUnit(side) as Column?)?.defaultValue

    override fun getDiffString(side: SyncSide): String = "Default : " + reportedValue(side).orEmpty()

    /**
     * The label describes what the opposite side brings: with left null and right set, applying to
     * the right shows Remove Default.
     */
    override fun getOperationString(side: SyncSide): String =
        if (reportedValue(side.opposite()) == null) "Remove Default" else "Set Default"

    /**
     * If either side has no column, merge returns and nothing changes.
     */
    override fun merge(side: SyncSide, context: MergeContext?) {
        val into = pair.getUnit(side) as Column? ?: return
        val from = pair.getUnit(side.opposite()) as Column? ?: return
        into.defaultValue = from.defaultValue
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        // If either column is missing there is nothing to alter, so an empty script comes back.
        val ex = pair.getUnit(side.opposite()) as Column? ?: return script
        val into = pair.getUnit(side) as Column? ?: return script
        val alter = Dbms.get(dbId).alterColumn
        // A null default on the target side picks the remove script; any other value picks the set
        // script.
        script.addAll(if (into.defaultValue == null) alter.buildRemoveDefaultScript(pair, ex, into) else alter.buildSetDefaultScript(pair, ex, into))
        return script
    }
}
