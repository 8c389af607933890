/*
 * Reports, merges and scripts a name difference within a pair; SyncPair adds it when two paired
 * units, neither a root nor a mapped schema, differ in name. merge renames the unit on a side to
 * the opposite side's name. commitInto picks the database kind's rename helper by the types of
 * both units, and turns a missing or unsupported rename into a refusal instead of statements.
 */
package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Column
import com.alravia.dbschema.schema.Constraint
import com.alravia.dbschema.schema.ForeignKey
import com.alravia.dbschema.schema.Index
import com.alravia.dbschema.schema.Schema
import com.alravia.dbschema.schema.Table
import com.alravia.dbschema.schema.UserDataType
import com.alravia.dbschema.schema.security.DbPrincipal
import unnamed.MergeContext

/**
 * The two units of a pair stand for the same object under different names. Applied to a side, the
 * unit there takes the opposite side's name.
 */
class RenameDiff(pair: SyncPair) : AbstractDiff(pair) {

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.objectName

    /**
     * Null when the unit on that side is missing; the diff string then shows an empty name.
     */
    override fun reportedValue(side: SyncSide): String? = pair.getUnit(side)?.name

    override fun getDiffString(side: SyncSide): String = "Name : " + reportedValue(side).orEmpty()

    override fun getOperationString(side: SyncSide): String = "Rename"

    override fun merge(side: SyncSide, context: MergeContext?) {
        // If either unit is missing, the model is left unchanged.
        val into = pair.getUnit(side) ?: return
        val from = pair.getUnit(side.opposite()) ?: return
        into.rename(from.name)
    }

    /** Renames the opposite side's object, as it stands in the database, to the name on [side]. */
    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val from = pair.getUnit(side.opposite()) ?: return script
        val into = pair.getUnit(side) ?: return script
        val db = Dbms.get(dbId)
        // Branches are tried in order, and the first one where both units have the type wins. A
        // mix of types, such as a column paired with a table, falls to null.
        val rename: AlterScript? = when {
            from is Column && into is Column -> if (db.alterColumn.supportsRenameColumn()) db.alterColumn.buildRenameScript(pair, from, into) else null
            from is Table && into is Table -> if (db.alterTable.supportsRename()) db.alterTable.buildRenameTableScript(pair, from, into) else null
            from is Schema && into is Schema -> if (db.alterSchema.supportsRenameSchema()) db.alterSchema.renameSchema(pair, from, into) else null
            // The index helper is chosen by the type of the index on the opposite side.
            from is Index && into is Index -> db.getAlterIndex(from.type).let { if (it.hasRename()) it.renameScript(pair, from, into) else null }
            from is ForeignKey && into is ForeignKey -> if (db.alterForeignKey.hasRenameFk()) db.alterForeignKey.renameFkScript(pair, from, into) else null
            // Constraints, user data types and principals are renamed with no support check, so
            // only the helper's result decides.
            from is Constraint && into is Constraint -> db.alterConstraint.buildRenameScript(pair, from, into)
            from is UserDataType && into is UserDataType -> db.alterUserDataType.renameType(pair, from, into)
            from is DbPrincipal && into is DbPrincipal -> db.getAlterPrincipal().renamePrincipal(pair, from, into)
            else -> null
        }
        if (rename == null) {
            // A refusal adds no statements, and SyncPair.commitIntoDatabase stops on any refusal
            // before a statement runs.
            script.refusals.add("${db.displayNameOrDbId} cannot rename ${from.symbolicName} ${from.name} to ${into.name}.")
        } else {
            script.addAll(rename)
        }
        return script
    }
}
