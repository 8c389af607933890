package com.alravia.dbschema.dbms.sync.engine.diffs

import com.alravia.dbschema.dbms.Dbms
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncPair
import com.alravia.dbschema.dbms.sync.engine.nodes.SyncSide
import com.alravia.dbschema.schema.Column
import unnamed.MergeContext

/**
 * The column's type differs between the two sides: data type, length, decimals, type options,
 * unsigned, mandatory or identity.
 */
class ColumnDataTypeDiff(pair: SyncPair) : AbstractDiff(pair) {

    fun getColumn(side: SyncSide): Column = pair.getUnit(side) as Column

    /** True when one side's data type is named [a] and the other's [b], in either order, ignoring case. */
    fun columnsAreOfTypes(a: String, b: String): Boolean {
        val l = getColumn(SyncSide.left).dataType?.name
        val r = getColumn(SyncSide.right).dataType?.name
        return (a.equals(l, true) && b.equals(r, true)) || (b.equals(l, true) && a.equals(r, true))
    }

    override fun getReportedProperty(): ReportedProperty = ReportedProperty.dataType

    override fun reportedValue(side: SyncSide): String? = (pair.getUnit(side) as Column?)?.let { describe(it) }

    override fun getDiffString(side: SyncSide): String = "Type : " + reportedValue(side).orEmpty()

    override fun getOperationString(side: SyncSide): String = "Change Type"

    override fun merge(side: SyncSide, context: MergeContext?) {
        val into = pair.getUnit(side) as Column? ?: return
        val from = pair.getUnit(side.opposite()) as Column? ?: return
        into.dataType = from.dataType
        into.length = from.length
        into.decimal = from.decimal
        into.typeOptions = from.typeOptions
        into.isUnsigned = from.isUnsigned
        into.isMandatory = from.isMandatory
        into.identity = from.identity
    }

    /** Changes the database's column, as it stands on the opposite side, into the column on [side]. */
    override fun commitInto(dbId: String, side: SyncSide, skipError: Boolean): AlterScript {
        val script = AlterScript(dbId)
        val ex = pair.getUnit(side.opposite()) as Column? ?: return script
        val into = pair.getUnit(side) as Column? ?: return script
        val alter = Dbms.get(dbId).alterColumn
        val typeChanged = !ex.isUsingSameDataType(into) || ex.typeOptions != into.typeOptions || ex.isUnsigned != into.isUnsigned
        if (typeChanged || (ex.isMandatory != into.isMandatory && alter.usesMandatoryTemplate())
            || (ex.isIdentity != into.isIdentity && alter.usesIdentityTemplate())) {
            if (!alter.supportsModifyType() && dbId.equals("Sqlite", true)) {
                // SQLite's ALTER TABLE cannot change a type: the table is rebuilt with its rows.
                script.add(AlterStatement(pair, com.alravia.dbschema.dbms.plugins.sqlite.SqliteTableRebuild.statement(pair, ex, into)))
                return script
            }
            if (!alter.supportsModifyType()) {
                script.refusals.add("${Dbms.get(dbId).displayNameOrDbId} cannot change the type of the column ${into.entity.name}.${into.name}.")
                return script
            }
            script.addAll(alter.buildTypeChangeScript(pair, ex, into))
        } else {
            if (ex.isMandatory != into.isMandatory) {
                script.addAll(if (into.isMandatory) alter.buildSetMandatoryScript(pair, ex, into) else alter.buildDropMandatoryScript(pair, ex, into))
            }
            if (ex.isIdentity != into.isIdentity) {
                script.addAll(if (into.isIdentity) alter.buildSetIdentityScript(pair, ex, into) else alter.buildDropIdentityScript(pair, ex, into))
            }
        }
        return script
    }

    companion object {
        /** Tells whether the two columns differ in anything this diff reports. */
        fun differs(l: Column, r: Column): Boolean =
            !l.isUsingSameDataType(r) || l.typeOptions != r.typeOptions || l.isUnsigned != r.isUnsigned
                    || l.isMandatory != r.isMandatory || l.isIdentity != r.isIdentity

        private fun describe(c: Column): String =
            c.getTypeString() + (if (c.isUnsigned) " UNSIGNED" else "") + (if (c.isMandatory) " NOT NULL" else "") + (if (c.isIdentity) " IDENTITY" else "")
    }
}
