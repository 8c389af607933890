/*
 * Handles a foreign key that exists on only one side. Merge builds the key again on this side's
 * table, finding its target table and columns by name. Commit creates the key that the target side
 * holds and drops the one the opposite side holds, leaving virtual keys out.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.diagram.model.AbstractTable
import com.alravia.dbschema.schema.ForeignKey
import unnamed.ExistsDiff
import unnamed.MergeContext

/**
 * A foreign key exists on one side of the pair only. Merged, it is made on this side's table, pointing
 * at the table and columns of the same names on this side.
 */
class ForeignKeyExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as ForeignKey? ?: return
        val table = pair.getParent(side) as? AbstractTable ?: return
        val source = from.targetEntity
        // The target schema is looked up by name with catalog in this side's project, falling back
        // to the table's own schema. If the target table is not found, merge stops without
        // creating the key.
        val schema = table.schema.project.getSchema(source.schema.nameWithCatalog) ?: table.schema
        val target = schema.tables.getByName(source.name) ?: return
        val fk = table.createRelation(from.name, target)
        // Columns are paired by position, so source column i joins target column i, each found by
        // name or path on this side.
        for (i in 0 until from.columnCount) {
            val sourceColumn = table.getColumnByNameOrPath(from.sourceAttributes[i].nameWithPath)
            val targetColumn = target.getColumnByNameOrPath(from.targetAttributes[i].nameWithPath)
            fk.addColumns(sourceColumn, targetColumn)
        }
        fk.deleteAction = from.deleteAction
        fk.updateAction = from.updateAction
        fk.options = from.options
        fk.comment = from.comment
        fk.isVirtual = from.isVirtual || isMergeAsVirtual
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as ForeignKey?
        val into = pair.getUnit(side) as ForeignKey?
        val alter = Dbms.get(dbId).alterForeignKey
        // As with constraints, the create is added before the drop.
        if (into != null && !into.isVirtual) script.addAll(alter.createFkScript(pair, into))
        if (from != null && !from.isVirtual) script.addAll(alter.dropFkScript(pair, from))
        return script
    }
}
