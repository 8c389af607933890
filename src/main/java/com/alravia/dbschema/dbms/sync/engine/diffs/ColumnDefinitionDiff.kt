/*
 * Handles a computed column whose definition differs between the two sides of a sync pair.
 * Reporting reads the column's definition. merge copies definition, options and the mandatory flag
 * from the opposite side into the target model. commitInto builds an alter script that drops the
 * dependents, drops the column, adds it again, restores its comment and tags, and then recreates
 * the dependents.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column

import unnamed.MergeContext
import unnamed.SchemaException
import unnamed.TreeUnitFilter

/**
 * A computed column's definition differs between the two sides. It is committed by dropping and re-adding the column,
 * together with the indexes and foreign keys that depend on it; a DBMS that can not do both gets a refusal instead.
 */
class ColumnDefinitionDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.definition

    override fun reportedValue(side: SyncSide): String? =
        (pair.getUnit(side) as Column?)?.getDefinition()

    override fun getDiffString(side: SyncSide): String = "Computed : " + (pair.getUnit(side) as Column?)?.getDefinition()

    /**
     * Returns without any change when either side has no column, so a half-missing pair leaves the
     * model as it was.
     */
    override fun merge(side: SyncSide, context: MergeContext?) {
        val to = pair.getUnit(side) as Column? ?: return
        val from = pair.getUnit(side.opposite()) as Column? ?: return
        to.setDefinition(from.getDefinition())
        to.setOptions(from.getOptions())
        to.setMandatory(from.isMandatory())
    }

    override fun commitInto(dbId: String, side: SyncSide, dryRun: Boolean): AlterScript {
        val from = requireColumn(side.opposite())
        val into = requireColumn(side)
        val alterScript = AlterScript(dbId)
        // An excluded target column yields an empty script with no refusal, so nothing is reported
        // for it.
        if (TreeUnitFilter.instance.isExcluded(into)) return alterScript
        val db = Dbms.get(dbId)
        // Both capabilities are needed because the change is a drop followed by an add; if either
        // is missing, the script carries only a refusal and no statements.
        if (!db.alterColumn.supportsComputedColumns() || !db.alterColumn.supportsDropColumn()) {
            alterScript.refusals.add("${db.displayNameOrDbId} cannot change the computed column ${from.entity.name}.${from.getName()}: it has no statement that adds a computed column.")
            return alterScript
        }
        // Dependents are collected from the opposite-side column, which is the one the drop
        // statement removes.
        val dependents = ColumnDependentObjects.of(dbId, pair, from, pair.getParent(side) as AbstractTable?, true)
        alterScript.addAll(dependents.dropScript()) // dependents go before the column and come back after it
        alterScript.addAll(db.alterColumn.buildDropColumnScript(pair, from))
        alterScript.addAll(db.alterColumn.buildAddColumnScript(pair, into).addDependency(from, 20))
        val comment = into.getComment()
        // A blank comment is skipped as well as a null one, unlike the add path in
        // ColumnExistsDiff, which only checks for null.
        if (!comment.isNullOrBlank() && db.alterColumn.supportsComment()) {
            alterScript.add(db.alterColumn.buildCommentScript(pair, null, into))
        }
        for (importTag in db.importTagsList()) {
            if (into.commentTags[importTag] != null && db.alterColumn.supportsTag()) {
                alterScript.add(db.alterColumn.buildTagScript(pair, null, into, importTag))
            }
        }
        alterScript.addAll(dependents.createScript())
        return alterScript
    }

    private fun requireColumn(side: SyncSide): Column =
        pair.getUnit(side) as Column? ?: throw SchemaException("the computed column on the $side side of the pair is missing")
}
