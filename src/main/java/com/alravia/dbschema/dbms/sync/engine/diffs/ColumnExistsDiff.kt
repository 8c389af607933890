/*
 * Handles a column present on only one side of a sync pair. merge copies the column into the
 * target model, either under a table or as a sub-column of a column, and tries to keep its
 * position. commitInto creates the column where the target side has it, with its comment and tags.
 * It drops the column where only the opposite side has it, and drops its indexes and foreign keys
 * first.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Table

import unnamed.ColumnFormatter
import unnamed.ExistsDiff
import unnamed.MergeContext
import unnamed.TreeUnitFilter

/**
 * A column exists on one side of the pair but not on the other.
 */
class ColumnExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun reportedValue(side: SyncSide): String? = (pair.getUnit(side) as Column?)?.let { ColumnFormatter.format(it) }

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Column? ?: return
        val into = pair.getParent(side)
        if (into is Table) {
            val createdColumn = into.createColumn(from.name, from.dataType)
            createdColumn.cloneFrom(from)
            if (isMergeAsVirtual) {
                createdColumn.isVirtual = true
            }
            val insertAt = from.entity.attributes.indexOf(from)
            // For example, a source at position 1 with four target columns after creation gives 1
            // in 0 until 3, so the new column moves to position 1. A source position of -1 or the
            // last index leaves it where createColumn put it.
            if (insertAt in 0 until into.columns.size - 1) {
                // they should be in the same order
                into.columns.remove(createdColumn)
                into.columns.add(insertAt, createdColumn)
            }
        } else if (into is Column) {
            val createdColumn = into.createSubColumn(from.name, from.dataType)
            createdColumn.cloneFrom(from)
        }
    }

    override fun commitInto(dbId: String, side: SyncSide, dryRun: Boolean): AlterScript {
        val alterScript = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Column?
        val into = pair.getUnit(side) as Column?
        val db = Dbms.get(dbId)
        // The add and drop branches are independent, and each one applies the exclusion filter to
        // its own column.
        if (into != null && !TreeUnitFilter.instance.isExcluded(into)) {
            alterScript.addAll(db.alterColumn.buildAddColumnScript(pair, into))
            if (into.getComment() != null && db.alterColumn.supportsComment()) {
                alterScript.add(db.alterColumn.buildCommentScript(pair, null, into))
            }
            for (importTag in db.importTagsList()) {
                if (into.commentTags[importTag] != null && db.alterColumn.supportsTag()) {
                    alterScript.add(db.alterColumn.buildTagScript(pair, null, into, importTag))
                }
            }
        }
        if (from != null && !TreeUnitFilter.instance.isExcluded(from)) {
            if (db.alterColumn.supportsDropColumn()) {
                // Dependents are only dropped here and never recreated, because the column itself
                // goes away.
                val dependents = ColumnDependentObjects.of(dbId, pair, from, pair.getParent(side) as? AbstractTable, true)
                alterScript.addAll(dependents.dropScript())
                alterScript.addAll(db.alterColumn.buildDropColumnScript(pair, from))
            } else {
                alterScript.refusals.add("${db.displayNameOrDbId} cannot drop the column ${from.entity.name}.${from.getName()}.")
            }
        }
        return alterScript
    }
}
