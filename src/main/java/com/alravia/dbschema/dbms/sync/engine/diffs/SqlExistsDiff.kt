/*
 * Copies a procedure, function, trigger or rule that exists on one side only into the schema on
 * the other side. It also scripts its creation and the drop of the opposite unit through the
 * database kind's PL/SQL helper. The target schema is the pair's parent, or else the first schema
 * found by walking up from that parent.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Function
import com.alravia.dbschema.schema.Procedure
import com.alravia.dbschema.schema.Rule
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Sql
import com.alravia.dbschema.schema.Trigger
import unnamed.ExistsDiff
import unnamed.MergeContext

/** A procedure, function, trigger or rule exists on one side of the pair only. */
class SqlExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Sql? ?: return
        val schema = pair.getParent(side) as? Schema ?: schemaOnSide(side) ?: return
        // Rules and triggers are tied to the table of the same name in the target schema, or to
        // none when that schema has no such table. Any other kind of Sql is not copied.
        val copy: Sql = when (from) {
            is Rule -> schema.createRule(from.name, from.owningTable?.let { schema.getTable(it.name) })
            is Trigger -> schema.createTrigger(from.name, from.owningTable?.let { schema.getTable(it.name) })
            is Function -> schema.createFunction(from.name)
            is Procedure -> schema.createProcedure(from.name)
            else -> return
        }
        copy.text = from.text
        copy.comment = from.comment
        copy.isVirtual = from.isVirtual || isMergeAsVirtual
    }

    /** The schema on [side] that holds the folder the unit sits in, when the pair's parent is that folder. */
    private fun schemaOnSide(side: SyncSide): Schema? {
        // Starts above the pair's parent, which may be a folder, and climbs until it reaches a
        // Schema or the top. Reaching the top gives null, which ends the merge.
        var parent: com.alravia.dbschema.diagram.model.TreeUnit? = pair.getParent(side)?.parent
        while (parent != null && parent !is Schema) parent = parent.parent
        return parent as Schema?
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Sql?
        val into = pair.getUnit(side) as Sql?
        val db = Dbms.get(dbId)
        if (into != null && !into.isVirtual) script.addAll(db.alterPlSql.generate(pair, into))
        if (from != null && !from.isVirtual) script.addAll(db.alterPlSql.drop(pair, from))
        return script
    }
}
