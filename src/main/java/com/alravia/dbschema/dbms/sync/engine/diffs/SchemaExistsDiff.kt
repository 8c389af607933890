package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Project
import com.alravia.dbschema.schema.Schema
import unnamed.ExistsDiff
import unnamed.MergeContext
import unnamed.TableCopier

/**
 * A schema exists on one side of the pair only. It is created with its sequences, tables and views;
 * dropping it drops the schema alone.
 */
class SchemaExistsDiff(pair: SyncPair) : ExistsDiff(pair) {

    override fun merge(side: SyncSide, context: MergeContext?) {
        val from = pair.getUnit(side.opposite()) as Schema? ?: return
        val project = pair.getParent(side) as? Project ?: return
        val schema = project.createSchema(from.name, from.catalogName)
        schema.comment = from.comment
        schema.isVirtual = from.isVirtual || isMergeAsVirtual
        for (sequence in from.sequences) {
            SequenceExistsDiff(SyncPair(sequence, null, from, schema, isMergeAsVirtual, pair.mapping)).merge(SyncSide.right, context)
        }
        for (table in from.tables) {
            val copy = TableCopier(table, schema).cloneTable()
            if (isMergeAsVirtual) copy.isVirtual = true
            context?.addEntity(copy)
        }
        // A key to a table copied after its own was left out by the copier; it follows now that every table is here.
        for (table in from.tables) for (fk in table.foreignKeys) schema.getTable(table.name)?.takeIf { copy -> copy.foreignKeys.none { it.name == fk.name } }
            ?.let { copy -> ForeignKeyExistsDiff(SyncPair(fk, null, table, copy, isMergeAsVirtual, pair.mapping)).merge(SyncSide.right, context) }
        for (view in from.views) {
            ViewExistsDiff(SyncPair(view, null, from, schema, isMergeAsVirtual, pair.mapping)).merge(SyncSide.right, context)
        }
    }

    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) as Schema?
        val into = pair.getUnit(side) as Schema?
        val db = Dbms.get(dbId)
        if (into != null && !into.isVirtual) {
            if (db.alterSchema.supportsCreateSchema()) script.addAll(db.alterSchema.createSchema(pair, into))
            // The schema's user data types with a script (or an extension) are created too; their sort order puts them before the tables.
            for (type in into.userDataTypes) if (!type.isVirtual && (type.script != null || type.isProvidedByExtension)) script.addAll(db.alterUserDataType.createType(SyncPair(null, type, null, into, false, pair.mapping), type))
            for (sequence in into.sequences) script.addAll(SequenceExistsDiff(SyncPair(null, sequence, null, into, false, pair.mapping)).commitInto(dbId, SyncSide.right, skipError))
            for (table in into.tables) {
                val tablePair = SyncPair(null, table, null, into, false, pair.mapping)
                tablePair.alwaysIncludeFks = pair.alwaysIncludeFks
                script.addAll(TableExistsDiff(tablePair).commitInto(dbId, SyncSide.right, skipError))
            }
            for (view in into.views) script.addAll(ViewExistsDiff(SyncPair(null, view, null, into, false, pair.mapping)).commitInto(dbId, SyncSide.right, skipError))
        }
        if (from != null && !from.isVirtual) script.addAll(db.alterSchema.dropSchema(pair, from))
        return script
    }
}
