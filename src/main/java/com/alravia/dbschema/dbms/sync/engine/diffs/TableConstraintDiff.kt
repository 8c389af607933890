package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Constraint
import unnamed.MergeContext

/** A table constraint's condition differs between the two sides; the database's constraint is dropped and created again. */
class TableConstraintDiff(pair: SyncPair) : AbstractDiff(pair) {

    /** True when the left condition, without blanks and case, stands inside the right one, as a database may wrap it in brackets or casts. */
    fun leftUnitConditionTextIsInsideRightUnitConditionText(): Boolean {
        val left = plain((pair.left as Constraint?)?.text) ?: return false
        val right = plain((pair.right as Constraint?)?.text) ?: return false
        return right.contains(left)
    }

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.definition

    override fun reportedValue(side: SyncSide): String? = (pair.getUnit(side) as Constraint?)?.text

    override fun getDiffString(side: SyncSide): String = "Condition : " + reportedValue(side).orEmpty()

    override fun getOperationString(side: SyncSide): String = "Change Constraint"

    override fun merge(side: SyncSide, context: MergeContext?) {
        val into = pair.getUnit(side) as Constraint? ?: return
        val from = pair.getUnit(side.opposite()) as Constraint? ?: return
        into.text = from.text
        into.options = from.options
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val ex = pair.getUnit(side.opposite()) as Constraint? ?: return script
        val into = pair.getUnit(side) as Constraint? ?: return script
        val alter = Dbms.get(dbId).alterConstraint
        script.addAll(alter.buildDropScript(pair, ex))
        script.addAll(alter.buildCreateScript(pair, into))
        return script
    }

    private fun plain(text: String?): String? = text?.replace(unnamed.WhitespaceRegexKt.getWhitespaceRegex(), "")?.lowercase()?.takeIf { it.isNotEmpty() }
}
